/*
 * Button handler that restarts the owner's network speed test and then, by reflection, clears the
 * private showing flag on the dialog's superclass so the dialog stays open. If the field cannot be
 * set, the error is only printed.
 */
package cn.ixrira.data.pkg.trade;

import android.content.DialogInterface;

import java.lang.reflect.Field;

class NetTestCancelListener implements DialogInterface.OnClickListener {
    NetTestCancelListener(TradeManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.startNetTestThread();

        try {    //让网络测速对话框不消失
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, false);
        } catch (Exception e) {    //异常不处理
            e.printStackTrace();
        }
    }

    final TradeManager owner;
}
