package com.talrevel.vassonicwrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the WebViewHelpers in use so that release() can let go of all of them when the app ends.
 */
public class SonicWrapper {

    private static final List<WebViewHelper> helpers = new ArrayList<>();

    static synchronized void add(WebViewHelper helper) {
        helpers.add(helper);
    }

    static synchronized void remove(WebViewHelper helper) {
        helpers.remove(helper);
    }

    public static void release() {
        List<WebViewHelper> open;
        synchronized (SonicWrapper.class) {
            open = new ArrayList<>(helpers);
        }
        for (WebViewHelper helper : open) {
            helper.destroy();
        }
    }
}
