package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the camera screen of Baidu OCR's ocr-ui module (com.baidu.ocr.ui.camera). There is no
 * camera: it writes a plain grey picture to the "outputFilePath" it is given and ends at once with
 * RESULT_OK and the "contentType" it was asked for, as the real screen does after a shot. Without a
 * path it ends with RESULT_CANCELED, as when the user backs out.
 */
public class CameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("outputFilePath");
        if (path == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Bitmap picture = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(path)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("contentType", getIntent().getStringExtra("contentType")));
        finish();
    }
}
