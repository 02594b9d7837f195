/*
 * Both public entry points look up the newest activity and, if there is one, pass every setting to
 * show, which builds a custom dialog from dialog_util. Optional parts are switched by emptiness:
 * an empty title hides the title view, and an empty phone or cancel text leaves those views as the
 * layout sets them. A zero colour keeps the layout's colour. Buttons dismiss the dialog before
 * running their listener.
 */
package com.talrevel.stock.tool;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.AccountManager;

/**
 * Result dialogs shown over the newest activity (ActivityStack's top): the genius-subscription
 * answer and the course-payment result.
 */
public class DialogUtil {

    /** The subscription answer; when the server sends a page, "查看" opens it. */
    public static void showSubscribeDialog(String code, String title, String content, String url) {
        Activity activity = ActivityStack.getInstance().getTop();
        // With no open activity the dialog is skipped, and the caller gets no sign of it.
        if (activity == null) {
            return;
        }
        // Without a page there is a single confirm button with no action; the null cancel text
        // means show never sets up the cancel view.
        if (ListUtil.isEmpty(url)) {
            show(activity, title, content, activity.getString(R.string.tools_confirm), null, 0, 0,
                    null, null, null, null);
        } else {
            // With a page, the confirm button opens it through AccountManager and cancel only
            // dismisses, since its listener is null.
            show(activity, title, content, activity.getString(R.string.tools_view),
                    activity.getString(R.string.tools_cancel), 0, 0,
                    (dialog, which) -> AccountManager.openWebPage(url), null, null, null);
        }
    }

    /**
     * A titled message with one button, and a second (cancel) button when cancelText is given.
     * Colours are colour resources; 0 keeps the default.
     */
    public static void showPayResultDialog(String content, String title, String buttonText, String cancelText,
                                           int buttonColor, int titleColor,
                                           DialogInterface.OnClickListener onConfirm,
                                           DialogInterface.OnClickListener onCancel) {
        // Delegates with a null phone, so show leaves the phone view untouched.
        showPayResultDialogWithPhone(content, title, buttonText, cancelText, buttonColor, titleColor,
                onConfirm, onCancel, null, null);
    }

    /** As showPayResultDialog, plus a service phone number that runs onPhoneClick when tapped. */
    public static void showPayResultDialogWithPhone(String content, String title, String buttonText, String cancelText,
                                                    int buttonColor, int titleColor,
                                                    DialogInterface.OnClickListener onConfirm,
                                                    DialogInterface.OnClickListener onCancel,
                                                    String phone, Runnable onPhoneClick) {
        Activity activity = ActivityStack.getInstance().getTop();
        if (activity == null) {
            return;
        }
        show(activity, title, content, buttonText, cancelText, buttonColor, titleColor, onConfirm, onCancel,
                phone, onPhoneClick);
    }

    private static void show(Activity activity, String title, String content, String buttonText, String cancelText,
                             int buttonColor, int titleColor,
                             DialogInterface.OnClickListener onConfirm, DialogInterface.OnClickListener onCancel,
                             String phone, Runnable onPhoneClick) {
        Dialog dialog = new Dialog(activity);
        // The title feature is requested before setContentView, as Dialog requires window features
        // to be requested before content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_util);

        TextView titleView = dialog.findViewById(R.id.dialogUtilTitle);
        titleView.setText(title);
        // An empty or null title removes the view from the layout (GONE) instead of leaving a
        // blank gap.
        titleView.setVisibility(ListUtil.isEmpty(title) ? View.GONE : View.VISIBLE);
        if (titleColor != 0) {
            // ContextCompat.getColor resolves the resource id against the activity.
            titleView.setTextColor(ContextCompat.getColor(activity, titleColor));
        }
        TextView contentView = dialog.findViewById(R.id.dialogUtilContent);
        contentView.setText(content);

        if (!ListUtil.isEmpty(phone)) {
            TextView phoneView = dialog.findViewById(R.id.dialogUtilPhone);
            phoneView.setText(phone);
            phoneView.setVisibility(View.VISIBLE);
            // Without onPhoneClick the number is shown but tapping it does nothing.
            if (onPhoneClick != null) {
                phoneView.setOnClickListener(v -> onPhoneClick.run());
            }
        }

        TextView confirmView = dialog.findViewById(R.id.dialogUtilConfirm);
        confirmView.setText(buttonText);
        if (buttonColor != 0) {
            confirmView.setTextColor(ContextCompat.getColor(activity, buttonColor));
        }
        confirmView.setOnClickListener(v -> {
            // Dismissing first means the listener may open another dialog or page without this one
            // staying on top.
            dialog.dismiss();
            if (onConfirm != null) {
                onConfirm.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }
        });

        // The cancel view gets text, visibility and a listener only when cancelText is non-empty;
        // onCancel alone does not show it.
        if (!ListUtil.isEmpty(cancelText)) {
            TextView cancelView = dialog.findViewById(R.id.dialogUtilCancel);
            cancelView.setText(cancelText);
            cancelView.setVisibility(View.VISIBLE);
            cancelView.setOnClickListener(v -> {
                dialog.dismiss();
                if (onCancel != null) {
                    onCancel.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            });
        }
        dialog.show();
    }
}
