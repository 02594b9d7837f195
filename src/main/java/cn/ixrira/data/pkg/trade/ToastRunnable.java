/*
 * Runnable that shows msg as a long toast in the owner's context, so callers can post it to a
 * thread able to show toasts.
 */
package cn.ixrira.data.pkg.trade;

import android.widget.Toast;

class ToastRunnable implements Runnable {
    ToastRunnable(TradeManager owner, String msg) {
        this.owner = owner;
        this.msg = msg;
    }

    @Override
    public void run() {
        Toast.makeText(owner.mContext, msg, Toast.LENGTH_LONG).show();
    }

    final TradeManager owner;
    private final String msg;
}
