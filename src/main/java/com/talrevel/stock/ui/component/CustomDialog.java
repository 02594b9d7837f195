package com.talrevel.stock.ui.component;

import android.content.Context;
import android.os.Handler;

/**
 * The app's notice dialog: com.teldavan.library's CustomDialog (a title, a message, one OK button
 * or a cancel/confirm pair, the account a notice is about) with the constructors and builder the
 * app calls. Built with a handler, it reports the choice as a message: what 0 for confirm, 1 for
 * cancel; the builder's OnConfirmListener hears the confirm button too.
 */
public class CustomDialog extends com.teldavan.library.ui.component.CustomDialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    /**
     * type 1 shows the message in red; cancelable false keeps the dialog up until a button is
     * tapped.
     */
    public CustomDialog(Context context, int type, Handler handler, boolean twoButton, String title, String message,
                        String confirmText, String cancelText, boolean cancelable) {
        super(context, handler, twoButton, title, message, confirmText, confirmText, cancelText);
        this.type = type;
        this.cancelable = cancelable;
    }

    public CustomDialog(Context context, final CustomDialogBuilder builder) {
        super(context, builder.handler, builder.twoButton && builder.showCancel, builder.title, builder.message,
                builder.confirmText, builder.confirmText, builder.cancelText);
        cancelable = builder.cancelable;
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        if (builder.confirmListener != null) {
            sureListener = builder.confirmListener::onConfirm;
        }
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
