/*
 * Overrides four hooks of TradeBaseProtocol with no-ops. Both parse hooks return true whatever the
 * input, so any reply, including empty or malformed data, counts as parsed.
 */
package cn.ixrira.data.pkg.trade;

import com.gallenia.libs.network.packet.Packet;
import com.gallenia.libs.network.packet.PacketWriter;

import org.json.JSONObject;

/**
 * 空协议，不写入也不解析任何数据
 * 
 */
public class NullPacket extends TradeBaseProtocol {

	public NullPacket(Packet packet) {
		super(packet);
	}

	@Override
	public void fillRequestJson(JSONObject root) {

	}

	@Override
	public boolean parseResponseText(String input) {
		return true;
	}

	@Override
	public void beforeWrite(PacketWriter writer) {
		// 不做任何数据写
	}

	@Override
	public boolean parseRaw(byte[] data, int offset, int len) {
		return true;
	}
}
