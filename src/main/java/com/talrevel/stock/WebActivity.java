package com.talrevel.stock;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talrevel.stock.activity.basic.TitledPageActivity;

/**
 * A web page: the request context's url, under its title. Links open in the page, and back goes
 * back in the page's history before it closes the screen.
 */
public class WebActivity extends TitledPageActivity {

    private WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.web_activity;
    }

    @Override
    protected void setLayout() {
        super.setLayout();
        webView = findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(initRequest.getUrl());
    }

    @Override
    protected void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.goBack();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
