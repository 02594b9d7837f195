package com.hz.hkus.api;

import com.hz.hkus.api.service.MarketService;
import com.hz.hkus.api.service.StrategyService;
import com.teldavan.library.network.RetrofitClient;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;

/**
 * 网络
 */
public class ApiClient {

    /**
     * Each service is created on first use and then reused. The two services use different base
     * URLs.
     */
    private static StrategyService strategyService;
    private static MarketService marketService;

    /**
     * Every request, the services' full URLs included, goes to the quote server of the app's setting
     * (server.properties, "quotes"), keeping its path and query.
     */
    private static final Interceptor TO_QUOTE_SERVER = chain -> {
        HttpUrl server = quoteServer();
        HttpUrl url = chain.request().url().newBuilder()
                .scheme(server.scheme()).host(server.host()).port(server.port()).build();
        return chain.proceed(chain.request().newBuilder().url(url).build());
    };

    private static HttpUrl quoteServer() throws IOException {
        Properties settings = new Properties();
        try (InputStream in = ApiClient.class.getClassLoader().getResourceAsStream("server.properties")) {
            settings.load(in);
        }
        return HttpUrl.get(settings.getProperty("quotes"));
    }

    public static StrategyService getStrategyService() {
        if (strategyService == null) {
            strategyService = RetrofitClient.forBaseUrl("https://api.tradeapp.example/", TO_QUOTE_SERVER).create(StrategyService.class);
        }
        return strategyService;
    }

    public static MarketService getMarketService() {
        if (marketService == null) {
            // In Retrofit, a MarketService method whose path is a full https URL ignores this base
            // URL and goes to that host (TO_QUOTE_SERVER then sends it to the setting's server).
            marketService = RetrofitClient.forBaseUrl("https://shqus.stockapp.example/", TO_QUOTE_SERVER).create(MarketService.class);
        }
        return marketService;
    }
}
