package com.talrevel.stock.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.talrevel.stock.R;

/**
 * A notice with a title, a message and one or two buttons. Built with a handler, it reports the
 * choice as a message: what 0 for confirm, 1 for cancel.
 */
public class CustomDialog extends Dialog {
    private final TextView messageText;
    private final CharSequence message;

    public interface OnConfirmListener {
        void onConfirm();
    }

    public CustomDialog(Context context, int type, Handler handler, boolean twoButton, String title, String message,
                        String confirmText, String cancelText, boolean cancelable) {
        this(context, new CustomDialogBuilder(handler, twoButton, title, message).setConfirmText(confirmText)
                .setCancelText(cancelText).setShowCancel(twoButton).setCancelable(cancelable));
    }

    public CustomDialog(Context context, final CustomDialogBuilder builder) {
        super(context);
        setContentView(R.layout.custom_dialog);
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        message = builder.message;
        ((TextView) findViewById(R.id.dialogTitle)).setText(builder.title);
        messageText = findViewById(R.id.dialogMessage);
        messageText.setText(message);
        messageText.setMovementMethod(LinkMovementMethod.getInstance());
        TextView confirm = findViewById(R.id.dialogConfirm);
        TextView cancel = findViewById(R.id.dialogCancel);
        confirm.setText(builder.confirmText);
        cancel.setText(builder.cancelText);
        cancel.setVisibility(builder.twoButton && builder.showCancel ? View.VISIBLE : View.GONE);
        confirm.setOnClickListener(v -> {
            dismiss();
            if (builder.confirmListener != null) {
                builder.confirmListener.onConfirm();
            }
            if (builder.handler != null) {
                builder.handler.sendEmptyMessage(0);
            }
        });
        cancel.setOnClickListener(v -> {
            dismiss();
            if (builder.handler != null) {
                builder.handler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * Adds the account the notice is about under the message.
     */
    public void setAccountInfo(String customMobile, String userMobile, int isSetPassword) {
        messageText.setText(new StringBuilder(message).append("\n账号：").append(userMobile));
    }

    public static class CustomDialogBuilder {
        private final Handler handler;
        private final boolean twoButton;
        private final String title;
        private final CharSequence message;
        private boolean showCancel;
        private String confirmText = "确定";
        private String cancelText = "取消";
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside;
        private OnConfirmListener confirmListener;

        public CustomDialogBuilder(Handler handler, boolean twoButton, String title, CharSequence message) {
            this.handler = handler;
            this.twoButton = twoButton;
            this.title = title;
            this.message = message;
        }

        public CustomDialogBuilder setShowCancel(boolean showCancel) {
            this.showCancel = showCancel;
            return this;
        }

        public CustomDialogBuilder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public CustomDialogBuilder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public CustomDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public CustomDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public CustomDialogBuilder setOnConfirmListener(OnConfirmListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }
    }
}
