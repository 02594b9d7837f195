/*
 * Shows the given WeChat id in a dialog with a close button and a copy button.
 */
package com.talrevel.stock.chatroom.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.tool.ListUtil;
import com.talrevel.stock.tool.ToastTool;

/**
 * Shows a WeChat account id, with a button that copies it for searching in WeChat.
 */
public class WeixinDialog extends Dialog {

    public WeixinDialog(Activity activity, String weixin) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.weixin_dialog);
        ((TextView) findViewById(R.id.weixinDialogId)).setText(weixin);
        findViewById(R.id.weixinDialogClose).setOnClickListener(v -> dismiss());
        // Copy puts the id on the clipboard, confirms with a toast and then closes the dialog;
        // close only closes it.
        findViewById(R.id.weixinDialogCopy).setOnClickListener(v -> {
            ListUtil.copyToClipboard(weixin, activity);
            ToastTool.showToast(activity.getString(R.string.weixin_dialog_copied));
            dismiss();
        });
    }
}
