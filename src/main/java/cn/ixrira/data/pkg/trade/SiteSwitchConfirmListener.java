/*
 * Confirms a site switch made while logged in. It logs out through the TradeManager reached via
 * the SiteSelectListener, sets the chosen trade server and closes the test dialog. Logout runs
 * before the server changes.
 */
package cn.ixrira.data.pkg.trade;

import android.content.DialogInterface;

import cn.ixrira.data.ServerListManager;

import com.gallenia.libs.keyboard.ServerEntry;

class SiteSwitchConfirmListener implements DialogInterface.OnClickListener {
    SiteSwitchConfirmListener(SiteSelectListener owner, ServerEntry site) {
        this.owner = owner;
        this.site = site;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.owner.logout();
        ServerListManager.tradeServer = site;
        owner.owner.mNetTestDlg.dismiss();
    }

    final SiteSelectListener owner;
    private final ServerEntry site;
}
