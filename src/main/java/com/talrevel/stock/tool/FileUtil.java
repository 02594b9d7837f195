/*
 * Scales a picture in two passes: a power-of-two sample size at decode time, then an exact resize.
 * It returns the original path if decoding or writing fails.
 */
package com.talrevel.stock.tool;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a picture before upload.
 */
public class FileUtil {

    private static final int MAX_SIDE = 1280;

    /**
     * Saves a copy of the picture at path, no side longer than 1280 px, as a JPEG in the cache
     * folder, and returns the copy's path.
     */
    public static String saveScaledImage(Activity activity, String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size while the halved side still reaches 1280: a 5000x3000 photo
        // stops at 2 and decodes near 2500x1500.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A file that cannot be decoded gives null, and the unchanged path is returned.
        if (bitmap == null) {
            return path;
        }
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest > MAX_SIDE) {
            // Exact resize of what remains: 1280/2500 = 0.512 gives 1280x768.
            float scale = (float) MAX_SIDE / longest;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        File out = new File(activity.getCacheDir(), "scaled_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // Written at JPEG quality 80; any source format, PNG included, becomes a JPEG.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        }
        return out.getAbsolutePath();
    }
}
