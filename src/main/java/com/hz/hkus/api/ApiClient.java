package com.hz.hkus.api;

import com.hz.hkus.api.service.MarketService;
import com.hz.hkus.api.service.StrategyService;
import com.teldavan.library.network.RetrofitClient;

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

    public static StrategyService getStrategyService() {
        if (strategyService == null) {
            strategyService = RetrofitClient.forBaseUrl("https://api.tradeapp.example/").create(StrategyService.class);
        }
        return strategyService;
    }

    public static MarketService getMarketService() {
        if (marketService == null) {
            // In Retrofit, a MarketService method whose path is a full https URL ignores this base
            // URL and goes to that host.
            marketService = RetrofitClient.forBaseUrl("https://shqus.stockapp.example/").create(MarketService.class);
        }
        return marketService;
    }
}
