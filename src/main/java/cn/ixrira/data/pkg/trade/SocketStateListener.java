/*
 * Socket listener that logs connection changes. On each successful connection it immediately sends
 * the owner's connect packet, built with flag 0x01, with no callback; disconnects are only logged.
 */
package cn.ixrira.data.pkg.trade;

import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.socket.SocketListener;

class SocketStateListener implements SocketListener {
    SocketStateListener(TradeManager owner) {
        this.owner = owner;
    }

    @Override
    public void onDisconnected() {
        Tracer.V("ZYL", "Socket已断开...");
    }

    @Override
    public void onConnected(String ip, int port) {
        Tracer.V("ZYL", "Socket已连接!");
        owner.sendPackage(owner.getConnectPkg((byte) 0x01), null);
    }

    final TradeManager owner;
}
