/*
 * Shows a dialog that cannot be cancelled, with a spinning drawable. onCreate builds and colours
 * the drawable, show starts it, and dismiss stops it.
 */
package com.teldavan.library.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import com.teldavan.library.R;
import com.bramevan.library.widget.LoadingDrawable;

public class LoadingDialog extends AlertDialog {
    private ImageView loadingImage;
    private LoadingDrawable loadingDrawable;

    private String label = null;

    public LoadingDialog(@NonNull Context context) {
        super(context);
        // The back key and taps outside the dialog cannot close it; only a call to dismiss can.
        setCancelable(false);
        releaseDrawable();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading_dt);
        if (getWindow() != null){
            // The empty ColorDrawable makes the window background transparent, and a dim of 0.2
            // keeps the screen behind it visible.
            getWindow().setBackgroundDrawable(new ColorDrawable());
            getWindow().getAttributes().dimAmount = 0.2f;
        }

        loadingImage = findViewById(R.id.iv_dialog_loading);
        loadingDrawable = new LoadingDrawable(getContext(), loadingImage);
        loadingDrawable.setColorSchemeColors(new int[]{ContextCompat.getColor(getContext(), R.color.color_c9)});
        loadingDrawable.setAlpha(0xff);
        loadingDrawable.updateSizes(0);
        loadingImage.setImageDrawable(loadingDrawable);
    }

    @Override
    public void show() {
        super.show();
        // On the first show, super.show() runs onCreate, so the drawable already exists when start
        // is called here. It is null only after releaseDrawable.
        if (loadingDrawable != null) {
            loadingDrawable.start();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (loadingDrawable!=null){
            loadingDrawable.stop();
        }
    }

    /**
     * onCreate does not run again for the same dialog, so once this has cleared the drawable,
     * later calls to show start no animation.
     */
    public void releaseDrawable() {
        if (loadingDrawable != null){
            loadingDrawable.stop();
            loadingDrawable = null;
        }
    }
}
