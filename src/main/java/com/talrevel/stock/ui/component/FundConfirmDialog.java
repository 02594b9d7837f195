/*
 * The constructor builds the whole dialog from R.layout.dialog_fund_confirm, so it only needs
 * show() afterwards. The window background is made transparent so only the layout's own shape
 * shows.
 */
package com.talrevel.stock.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.talrevel.stock.R;

/**
 * A confirmation dialog with an optional title, a message and two buttons. Either button closes
 * the dialog and tells the listener which one was pressed.
 */
public class FundConfirmDialog extends Dialog {

    public FundConfirmDialog(Context context, String title, String content, String confirmText, String cancelText,
                             final FundConfirmListener listener) {
        super(context);
        // This must come before setContentView; requesting a window feature after the content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_fund_confirm);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView titleView = findViewById(R.id.fund_confirm_title);
        titleView.setText(title);
        // isEmpty covers both null and "", and either one hides the title row.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.fund_confirm_content)).setText(content);
        TextView confirm = findViewById(R.id.fund_confirm_ok);
        confirm.setText(confirmText);
        confirm.setOnClickListener(v -> {
            // The dialog is dismissed before the callback runs, so the listener may open another
            // dialog. The listener must not be null, or the tap throws.
            dismiss();
            listener.onConfirm();
        });
        TextView cancel = findViewById(R.id.fund_confirm_cancel);
        cancel.setText(cancelText);
        cancel.setOnClickListener(v -> {
            dismiss();
            listener.onCancel();
        });
    }

    /**
     * Exactly one of the two methods is called, once per dialog.
     */
    public interface FundConfirmListener {
        void onConfirm();

        void onCancel();
    }
}
