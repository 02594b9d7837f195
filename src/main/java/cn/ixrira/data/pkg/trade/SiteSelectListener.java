/*
 * Handles a tap on a site in the network test list. It first re-enables closing of
 * owner.mNetTestDlg. With no account logged in, it switches the trade server at once; if the
 * tapped site is already current, it just closes the dialog; otherwise it asks for confirmation
 * and lets SiteSwitchConfirmListener log out and switch.
 */
package cn.ixrira.data.pkg.trade;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import cn.ixrira.data.ServerListManager;
import cn.ixrira.data.UserSession;

import com.gallenia.libs.keyboard.ServerEntry;

import java.lang.reflect.Field;

class SiteSelectListener implements AdapterView.OnItemClickListener {
    SiteSelectListener(TradeManager owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes owner.mLstSiteData directly, and the ServerEntry is read from that row
        // under ITEM_SITE.
        final ServerEntry site = (ServerEntry) (owner.mLstSiteData.get(position)).get(owner.ITEM_SITE);

        try {    //允许网络测速对话框关闭
            Field field = owner.mNetTestDlg.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(owner.mNetTestDlg, true);
        } catch (Exception e) {    //异常不处理
            e.printStackTrace();
        }

        if (UserSession.getInstance().isAnyLoggedIn()) {
            // Choosing the current server while logged in needs no switch, so the dialog just
            // closes.
            if (ServerListManager.tradeServer.equals(site)) {
                owner.mNetTestDlg.dismiss();
            } else {
                AlertDialog.Builder con = new AlertDialog.Builder(owner.mContext);
                con.setTitle("提示");
                con.setMessage("您现在交易处于登录状态，如果切换站点，交易将会退出，是否确定切换站点?");

                SiteSwitchConfirmListener l = new SiteSwitchConfirmListener(this, site);
                con.setPositiveButton("确定", l);
                // Cancelling only closes the confirmation; the test dialog stays open.
                con.setNegativeButton("取消", null);
                con.create().show();    //显示
            }
        } else {
            owner.mNetTestDlg.dismiss();
            ServerListManager.tradeServer = site;
        }
    }

    final TradeManager owner;
}
