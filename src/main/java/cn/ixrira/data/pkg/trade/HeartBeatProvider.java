/*
 * Supplies the socket layer's periodic request: each nextRequest call asks the owning TradeManager
 * for a fresh heartbeat packet built with flag byte 0x01.
 */
package cn.ixrira.data.pkg.trade;

import com.gallenia.libs.network.packet.RequestPacket;
import com.gallenia.libs.socket.RequestProvider;

class HeartBeatProvider implements RequestProvider {
    HeartBeatProvider(TradeManager owner) {
        this.owner = owner;
    }

    @Override
    public RequestPacket nextRequest() {
        return owner.getHeartBeatPkg((byte) 0x01);
    }

    final TradeManager owner;
}
