/*
 * show() asks with an AlertDialog, and its download button calls download(). download() streams
 * the URL on a new thread into name.pdf.part and renames it to name.pdf. It then posts either the
 * listener's onDownloaded or a failure toast to the main thread. The listener is read only when
 * that result is posted, so one set after show() is still called.
 */
package com.talrevel.stock.ui.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.talrevel.stock.util.FileHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Asks whether to download a prospectus PDF and downloads it into the PDF folder of FileHelper
 * (where the web page's switchPdfName looks), telling the listener when the file is there.
 */
public class DownProspectusDialog {
    private final Activity activity;
    private final String fileName;
    private final String path;
    /**
     * May stay null; a finished download then goes unreported.
     */
    private OnDownloadListener listener;

    public interface OnDownloadListener {
        void onDownloaded();
    }

    public DownProspectusDialog(Activity activity, String fileName, String path) {
        this.activity = activity;
        this.fileName = fileName;
        this.path = path;
    }

    public void setOnDownloadListener(OnDownloadListener listener) {
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle("下载文件")
                .setMessage(fileName)
                .setNegativeButton("取消", null)
                .setPositiveButton("下载", (dialog, which) -> download())
                .show();
    }

    private void download() {
        new File(FileHelper.getPdfDir()).mkdirs();
        final File file = new File(FileHelper.getPdfDir(), fileName + ".pdf");
        // Writing to a separate part file means name.pdf only ever appears complete, never half
        // written.
        final File part = new File(FileHelper.getPdfDir(), fileName + ".pdf.part");
        // Posting through this handler runs the listener and the toast on the UI thread instead of
        // the worker.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try (InputStream in = new URL(path).openStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                // Closed before the rename so every byte is on disk; the second close by
                // try-with-resources does nothing.
                out.close();
                if (!part.renameTo(file)) {
                    throw new IOException("rename failed");
                }
                main.post(() -> {
                    if (listener != null) {
                        listener.onDownloaded();
                    }
                });
            } catch (Exception e) {
                // Any failure, whether network, write or rename, removes the part file and shows
                // 下载失败.
                part.delete();
                main.post(() -> Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show());
            }
        }).start();
    }
}
