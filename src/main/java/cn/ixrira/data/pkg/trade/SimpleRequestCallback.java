/*
 * Socket-level callback with no per-request listener. It forwards start, finish, error and packet
 * events to the owner as message codes 4, 5, 1 and 7, and hands each received packet to
 * doRequestSuccess with a null listener. Unlike RequestCallbackAdapter, it never switches sites on
 * errors.
 */
package cn.ixrira.data.pkg.trade;

import com.gallenia.libs.network.packet.RequestPacket;
import com.gallenia.libs.socket.SocketCallback;

class SimpleRequestCallback extends SocketCallback {
    SimpleRequestCallback(TradeManager owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        owner.sendMsg(4);
    }

    @Override
    public void onFinish() {
        owner.sendMsg(5);
    }

    @Override
    public void onError(int errCode, String errMsg) {
        owner.sendMsg(1, errMsg, errCode);
    }

    @Override
    public void reportPacket(RequestPacket packet) {
        owner.sendMsg(7, packet);
        owner.doRequestSuccess(packet, null);
    }

    @Override
    public void reportProgress(long current) {
    }

    @Override
    public void reportLength(long total) {
    }


    final TradeManager owner;
}
