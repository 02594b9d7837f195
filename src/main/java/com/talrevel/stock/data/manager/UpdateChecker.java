package com.talrevel.stock.data.manager;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import com.talrevel.stock.data.entity.UpdateSoftData;
import com.talrevel.stock.network.HttpRequester;

import io.reactivex.functions.Consumer;

/**
 * Asks the backend for the newest version (request 100) and downloads its package.
 */
public class UpdateChecker {
    public static final int REQUEST_UPDATE = 100;

    public static void check(Consumer<UpdateSoftData> onResult) {
        HttpRequester.requestNoErrorHandler(REQUEST_UPDATE, null, UpdateSoftData.class, onResult);
    }

    /**
     * Starts the download of the new package, with its md5 as the download's description.
     */
    public static void prepare(Activity activity, String url, String md5) {
        if (url == null || url.isEmpty()) {
            return;
        }
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(new DownloadManager.Request(Uri.parse(url)).setDescription(md5));
    }
}
