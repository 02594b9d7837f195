/*
 * Dialog button handler that does nothing on click; it stores the manager it is given but never
 * reads it.
 */
package cn.ixrira.data.pkg.trade;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener {
    EmptyClickListener(TradeManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

    final TradeManager owner;
}
