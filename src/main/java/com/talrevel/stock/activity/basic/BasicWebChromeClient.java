package com.talrevel.stock.activity.basic;

import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * The web pages' chrome client. It shows the loading progress in the progress bar and, when the
 * page has loaded, sends the page's Handler the message what=5 (the page hides the bar then). File
 * choosing goes to a FileChooserHandler (Android 5.0 and later) or a LegacyChromeClient (before),
 * and full-screen video to a FullscreenListener.
 */
public class BasicWebChromeClient extends WebChromeClient {

    /** Message sent to the page's Handler when the page has loaded. */
    private static final int MSG_PAGE_LOADED = 5;

    private final FileChooserHandler fileChooserHandler;
    private final LegacyChromeClient legacyChromeClient;
    private final ProgressBar progressBar;
    private final Handler handler;
    private FullscreenListener fullscreenListener;
    private View customView;
    private CustomViewCallback customViewCallback;

    public BasicWebChromeClient(FileChooserHandler fileChooserHandler, ProgressBar progressBar, Handler handler) {
        this(fileChooserHandler, null, progressBar, handler);
    }

    public BasicWebChromeClient(LegacyChromeClient legacyChromeClient, ProgressBar progressBar, Handler handler) {
        this(null, legacyChromeClient, progressBar, handler);
    }

    private BasicWebChromeClient(FileChooserHandler fileChooserHandler, LegacyChromeClient legacyChromeClient,
                                 ProgressBar progressBar, Handler handler) {
        this.fileChooserHandler = fileChooserHandler;
        this.legacyChromeClient = legacyChromeClient;
        this.progressBar = progressBar;
        this.handler = handler;
    }

    public void setFullscreenListener(FullscreenListener fullscreenListener) {
        this.fullscreenListener = fullscreenListener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (newProgress < 100) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);
        } else {
            progressBar.setProgress(100);
            handler.sendEmptyMessage(MSG_PAGE_LOADED);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        if (fileChooserHandler != null) {
            return fileChooserHandler.handleFileChooser(webView, filePathCallback, fileChooserParams);
        }
        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }

    /** Called by the WebView of Android before 5.0 (not part of the public API there). */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        if (legacyChromeClient != null) {
            legacyChromeClient.openFileChooser(uploadMsg, acceptType, capture);
        } else {
            uploadMsg.onReceiveValue(null);
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        if (fullscreenListener != null) {
            fullscreenListener.onEnterFullscreen(view);
        }
    }

    @Override
    public void onHideCustomView() {
        if (customView == null) {
            return;
        }
        View view = customView;
        customView = null;
        if (fullscreenListener != null) {
            fullscreenListener.onExitFullscreen(view);
        }
        customViewCallback.onCustomViewHidden();
        customViewCallback = null;
    }

    /** File choosing on Android 5.0 and later; returns false when it does not take the request. */
    public interface FileChooserHandler {
        boolean handleFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams);
    }

    /** File choosing before Android 5.0. By default the request is answered with no file. */
    public static class LegacyChromeClient {
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            uploadMsg.onReceiveValue(null);
        }
    }

    /** Full-screen (video) views shown by the page. */
    public interface FullscreenListener {
        void onEnterFullscreen(View view);

        void onExitFullscreen(View view);
    }
}
