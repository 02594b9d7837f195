package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the camera screen of Baidu OCR's ocr-ui module (com.baidu.ocr.ui.camera). It takes no
 * picture: it ends at once with RESULT_CANCELED, as when the user backs out.
 */
public class CameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
