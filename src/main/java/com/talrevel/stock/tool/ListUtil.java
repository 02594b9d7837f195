package com.talrevel.stock.tool;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Collection;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Small helpers shared by the screens: empty checks, ids, mobile numbers, image loading, the photo
 * picker's intents and the clipboard.
 */
public class ListUtil {

    /** Mainland mobile numbers: 11 digits, starting with 13 to 19. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static String generateUUID() {
        return UUID.randomUUID().toString();
    }

    /** A locally made unique id, for items the server did not number. */
    public static String generateId() {
        return generateUUID();
    }

    public static boolean isMobileNumber(String mobile) {
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }

    /** Null becomes "", so the value can be sent as a form field. */
    public static String toSafeString(String text) {
        return text == null ? "" : text;
    }

    /** Loads the picture at url; the placeholder shows while it loads and if it fails. */
    public static void loadImage(String url, ImageView imageView, int placeholder) {
        Glide.with(imageView.getContext())
                .load(url)
                .placeholder(placeholder)
                .error(placeholder)
                .into(imageView);
    }

    /** Folder for photos taken for upload. */
    public static String getImageDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/com.talrevel.stock/images/";
    }

    /** Camera intent that writes the photo to a new file in getImageDir(). */
    public static Intent getCameraIntent() {
        File dir = new File(getImageDir());
        dir.mkdirs();
        File photo = new File(dir, System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        return intent;
    }

    public static Intent getPickPhotoIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

    /**
     * The file path of the picture the user chose: the gallery's answer carries a content uri,
     * the camera's answer is the file named in the request's EXTRA_OUTPUT.
     */
    public static String getResultImagePath(Activity activity, Intent request, Intent result) {
        Uri uri = result != null ? result.getData() : null;
        if (uri == null) {
            Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            return output != null ? output.getPath() : null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] columns = {MediaStore.Images.Media.DATA};
        Cursor cursor = activity.getContentResolver().query(uri, columns, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(columns[0])) : null;
        } finally {
            cursor.close();
        }
    }

    public static void copyToClipboard(String text, Activity activity) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
