/*
 * Owner-side handler that turns numeric messages into calls on owner.mRequestHelper: 4 is start, 1
 * is failure with the code read from arg1 and text from obj, 6 is decode failure, 7 is success and
 * 5 is finish. Each case checks for a null helper, so messages are dropped when none is set;
 * unknown codes are ignored.
 */
package cn.ixrira.data.pkg.trade;

import android.os.Handler;
import android.os.Message;

import com.gallenia.libs.network.packet.RequestPacket;

class RequestCallbackHandler extends Handler {
    RequestCallbackHandler(TradeManager owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 4:
                if (owner.mRequestHelper != null) owner.mRequestHelper.onRequestStart();
                break;
            case 1:
                if (owner.mRequestHelper != null)
                    owner.mRequestHelper.onRequestFail(msg.arg1, (String) msg.obj);
                break;
            case 6:
                if (owner.mRequestHelper != null)
                    owner.mRequestHelper.onDecodeFail((String) msg.obj);
                break;
            case 7:
                if (owner.mRequestHelper != null) {
                    // Trade packets pass their proxy along with the packet id; any other
                    // RequestPacket reports a null proxy.
                    if (msg.obj instanceof TradeDataPacket) {
                        TradeDataPacket packet = (TradeDataPacket) msg.obj;
                        owner.mRequestHelper.onRequestSuccess(packet.getPacketId(), packet.getProxy());
                    } else {
                        RequestPacket packet = (RequestPacket) msg.obj;
                        owner.mRequestHelper.onRequestSuccess(packet.getPacketId(), null);
                    }
                }
                break;
            case 5:
                if (owner.mRequestHelper != null) owner.mRequestHelper.onRequestFinish();
                break;
        }
    }

    final TradeManager owner;
}
