/*
 * Bridges the network library's events for one request to its optional RequestCallback2 and to the
 * owner's message queue. There, RequestCallbackHandler turns codes 4, 5, 1, 6 and 7 into start,
 * finish, fail, decode-fail and success calls. The request is kept so that an error can be retried
 * on another site.
 */
package cn.ixrira.data.pkg.trade;

import com.gallenia.libs.network.TransferListener;
import com.gallenia.libs.network.packet.Packet;
import com.gallenia.libs.network.packet.RequestPacket;

class RequestCallbackAdapter extends TransferListener {
    RequestCallbackAdapter(TradeManager owner, RequestCallback2 l, RequestPacket r) {
        this.owner = owner;
        listener = l;
        req = r;
    }

    @Override
    public void onStart() {
        if (listener != null) listener.onRequestStart();
        owner.sendMsg(4);
    }

    @Override
    public void onFinish() {
        if (listener != null) listener.onRequestFinish();
        owner.sendMsg(5);
    }

    @Override
    public void onError(int errCode, String errMsg) {
        // With site testing enabled, error codes 1000 and 3000 hand the request to switchSite and
        // return before any failure is reported; other codes reset the retry count and fail
        // normally.
        if (owner.needNettestAfterRequestTimeout()) {
            if (errCode == 1000 || errCode == 3000)
            {
                owner.switchSite(req, listener);
                return;
            } else {
                owner.resetRetryTimes();
                if (listener != null) listener.onRequestFail(errMsg);
            }
        } else {
            if (listener != null) listener.onRequestFail(errMsg);
        }

        // Every path that does not switch sites sends the failure to the owner's handler, with the
        // error code alongside the message.
        owner.sendMsg(1, errMsg, errCode);
    }

    @Override
    public void reportPacket(RequestPacket packet) {
        // The owner is notified before the listener, so owner-side success handling has already
        // run when onRequestSuccess is called.
        owner.sendMsg(7, packet);
        owner.doRequestSuccess(packet, listener);
        if (listener != null) listener.onRequestSuccess(packet);
    }

    @Override
    public void reportData(String decodeError, Packet pkg) {
        if (listener != null) listener.onRequestFail(decodeError);
        owner.sendMsg(6, decodeError);
    }

    @Override
    public void reportProgress(long current) {
    }

    @Override
    public void reportLength(long total) {
    }


    final TradeManager owner;
    private final RequestCallback2 listener;
    private final RequestPacket req;
}
