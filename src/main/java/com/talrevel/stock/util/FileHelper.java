package com.talrevel.stock.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

import com.talrevel.stock.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Files of the web pages: the ID-card photo, downloaded PDFs (kept by name in
 * "<external storage>/com.talrevel.stock/"), and uploaded pictures to delete.
 */
public class FileHelper {

    /** Cleared to stop a running PDF download (the web page stops it when it leaves). */
    public static volatile boolean downloadActive;

    /** Messages sent to the page's handler: 3 shows a toast, 4 sets the PDF title. */
    private static final int MESSAGE_TOAST = 3;
    private static final int MESSAGE_PDF_TITLE = 4;

    /** The folder of the downloaded PDFs, which switchPdfName looks in. */
    public static String getPdfDir() {
        return Environment.getExternalStorageDirectory().toString() + "/com.talrevel.stock/";
    }

    /** Where the ID-card camera writes its picture. */
    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }

    public static boolean isFileExists(String name, String extension) {
        return new File(getPdfDir(), name + "." + extension).exists();
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /**
     * Downloads url to dir/name.pdf unless it is there already, sets the page's PDF title to name
     * and opens the file in a PDF reader. Runs on the caller's (background) thread.
     */
    public static void downloadPdf(String dir, String url, String name, Context context, Handler handler) {
        File file = new File(dir, name + ".pdf");
        if (!file.exists()) {
            new File(dir).mkdirs();
            File part = new File(dir, name + ".pdf.part");
            downloadActive = true;
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int count;
                while (downloadActive && (count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } catch (IOException e) {
                e.printStackTrace();
                downloadActive = false;
                part.delete();
                handler.obtainMessage(MESSAGE_TOAST, context.getString(R.string.file_helper_download_failed)).sendToTarget();
                return;
            }
            if (!downloadActive) {
                part.delete();
                return;
            }
            downloadActive = false;
            part.renameTo(file);
        }
        handler.obtainMessage(MESSAGE_PDF_TITLE, name).sendToTarget();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/pdf");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            handler.obtainMessage(MESSAGE_TOAST, context.getString(R.string.file_helper_no_reader)).sendToTarget();
            return;
        }
        context.startActivity(intent);
    }
}
