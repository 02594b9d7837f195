/*
 * Button handler that sets the private showing flag on the dialog's superclass back to true by
 * reflection, undoing NetTestCancelListener so the dialog can close; a failed lookup is only
 * printed.
 */
package cn.ixrira.data.pkg.trade;

import android.content.DialogInterface;

import java.lang.reflect.Field;

class NetTestShowListener implements DialogInterface.OnClickListener {
    NetTestShowListener(TradeManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {    //允许网络测速对话框关闭
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, true);
        } catch (Exception e) {    //异常不处理
            e.printStackTrace();
        }
    }

    final TradeManager owner;
}
