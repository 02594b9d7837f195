/*
 * A modal message with up to two buttons. Builder collects the message, the confirm button's
 * visibility, label and listener, and the cancel button's visibility. create() then builds the
 * dialog, fills its views and wires the clicks. The constructor is private, so Builder is the only
 * way to get one of these dialogs.
 */
package com.talrevel.stock.chatroom.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.talrevel.stock.R;

/**
 * A message with a confirm and a cancel button, built with Builder.
 */
public class ChatCustomDialog extends Dialog {

    /**
     * The content view is set here so that create() can look up the dialog's views as soon as it
     * is constructed.
     */
    private ChatCustomDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.chat_custom_dialog);
    }

    public static class Builder {
        private final Activity activity;
        private String message;
        /**
         * Both buttons are shown unless the builder hides them.
         */
        private boolean confirmVisible = true;
        private String confirmText;
        private boolean cancelVisible = true;
        private DialogInterface.OnClickListener onConfirm;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setConfirmButton(boolean visible, String text) {
            this.confirmVisible = visible;
            this.confirmText = text;
            return this;
        }

        public Builder setCancelButtonVisible(boolean visible) {
            this.cancelVisible = visible;
            return this;
        }

        /** Called with BUTTON_POSITIVE on confirm; without it, confirm just closes the dialog. */
        public Builder setOnConfirmListener(DialogInterface.OnClickListener listener) {
            this.onConfirm = listener;
            return this;
        }

        /**
         * Each call makes a new dialog from the builder's current values, and the click lambdas
         * capture that dialog, so the builder can be reused.
         */
        public ChatCustomDialog create() {
            ChatCustomDialog dialog = new ChatCustomDialog(activity);
            TextView messageView = dialog.findViewById(R.id.chatCustomDialogMessage);
            messageView.setText(message);

            TextView confirmView = dialog.findViewById(R.id.chatCustomDialogConfirm);
            confirmView.setVisibility(confirmVisible ? View.VISIBLE : View.GONE);
            // A null text keeps whatever label the layout gives the button.
            if (confirmText != null) {
                confirmView.setText(confirmText);
            }
            confirmView.setOnClickListener(v -> {
                // With a listener, confirm leaves the dialog open; closing it is up to the
                // listener, through the DialogInterface it is handed.
                if (onConfirm != null) {
                    onConfirm.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                } else {
                    dialog.dismiss();
                }
            });

            TextView cancelView = dialog.findViewById(R.id.chatCustomDialogCancel);
            cancelView.setVisibility(cancelVisible ? View.VISIBLE : View.GONE);
            // Cancel always just closes the dialog and calls nothing.
            cancelView.setOnClickListener(v -> dialog.dismiss());
            return dialog;
        }
    }
}
