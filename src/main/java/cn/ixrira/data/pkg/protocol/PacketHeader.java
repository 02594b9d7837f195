/*
 * Fixed 20-byte header made of two shorts and then four ints, written and read big-endian by
 * DataOutputStream and DataInputStream. write and read use the same field order, and bodyLength,
 * inherited from Packet, comes last. Any change to one method's order must be made in the other.
 */
package cn.ixrira.data.pkg.protocol;

import com.gallenia.libs.network.packet.Packet;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 请求包 - 头部
 */
public class PacketHeader extends Packet {
	/** 协议标识，默认为18888 */
	public short protocolId = 18888;
	/** 会话ID */
	public int sessionId;
	/** 版本号 */
	public int version = 1;
	/** 顺序号 */
	public int sequence;

	/**
	 * 构造函数
	 */
	public PacketHeader(short packetId) {
		super(packetId);
	}
	
	@Override
	public short getCommand() {
		// Returns the same command value whatever the packetId.
		return 0x14;
	}
	
	@Override
	public void write(DataOutputStream stream) {
		try {
			stream.writeShort(protocolId);
			stream.writeShort(packetId);
			stream.writeInt(sessionId);
			stream.writeInt(version);
			stream.writeInt(sequence);
			stream.writeInt(bodyLength);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void read(byte[] data, int offset, int size) {
		// Input shorter than 20 bytes throws EOFException, which is caught below. Fields read
		// before that point take the new values and the rest keep their old ones.
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
				data, offset, size);
		DataInputStream dataInputStream = new DataInputStream(
				byteArrayInputStream);
		try {
			protocolId = dataInputStream.readShort();
			packetId = dataInputStream.readShort();
			sessionId = dataInputStream.readInt();
			version = dataInputStream.readInt();
			sequence = dataInputStream.readInt();
			bodyLength = dataInputStream.readInt();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
