/*
 * Button handler whose only job is to open the owner's network test dialog.
 */
package cn.ixrira.data.pkg.trade;

import android.content.DialogInterface;

class ShowNetTestListener implements DialogInterface.OnClickListener {
    ShowNetTestListener(TradeManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.showNetTestDlg();
    }

    final TradeManager owner;
}
