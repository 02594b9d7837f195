package com.talrevel.vassonicwrapper;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Loads one page into a WebView: init names the page, bindWebView gives the WebView, handleLoad
 * loads the page into it. (The app once ran its pages through Tencent VasSonic here; this wrapper
 * loads them with the plain WebView.)
 */
public class WebViewHelper {

    private String url;
    private WebView webView;

    /** The activity showing the page; the page's address. */
    public void init(Activity activity, String url) {
        this.url = url;
        SonicWrapper.add(this);
    }

    public void setWebViewClient(WebView webView, WebViewClient client) {
        webView.setWebViewClient(client);
    }

    public void bindWebView(WebView webView) {
        this.webView = webView;
    }

    /** Loads the page given to init into the bound WebView. */
    public boolean handleLoad(WebView webView) {
        this.webView.loadUrl(url);
        return true;
    }

    public void destroy() {
        SonicWrapper.remove(this);
        webView = null;
    }
}
