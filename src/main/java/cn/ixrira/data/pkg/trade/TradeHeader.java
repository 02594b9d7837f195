/*
 * Holds the trade header as a fixed 72-byte record: write, read, toBytes and toReversedBytes all
 * use the same field order, and getCommand returns that size, 0x48. TradeBaseProtocol fills the
 * fields, computes the header CRC over the toReversedBytes form and sends the toBytes form, while
 * read fills a reply header from the same layout.
 */
package cn.ixrira.data.pkg.trade;

import com.gallenia.libs.network.packet.Packet;
import com.gallenia.libs.network.packet.PacketWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class TradeHeader extends Packet {
	public byte version = 1;// 版本号
	public byte protocolType = 2;// 协议类型
	public byte compressType = 0;// 压缩类型
	/**
	 * Unpadded body length; decode also uses it as the reply's body size.
	 */
	public int bodyLength2 = 0;// 包体长度
	public int paddedLength = 0;// 填充长度
	// 包体长度按24字节补齐后的长度，若无需补齐则等于包体长度
	public short extraLength = 0;// 扩展长度
	// RSA加密数据段长度，当CompressType = 0 时，extraLength 为0
	public byte flag = 0;// 标志位
	/**
	 * TradeBaseProtocol never sets this, so requests send the default 0.
	 */
	public int sequence = 0;// 序列号
	public long timestamp;// 时间戳
	/**
	 * Set from TradePacket.nextSeq on each request; decode matches replies by it.
	 */
	public int sessionId;// 会话标识
	public long requestId;// 请求标识
	public byte keyType = 1;// 私钥类型
	public byte msgType;// 请求类型
	public byte reserved = 0;// 保留字段
	/**
	 * Selects the AccountStore in writeBody; after decode it holds the reply's value.
	 */
	public byte accountIndex = 1; // 账户id，默认为1
	public int functionId;
	/**
	 * Written as is in requests; in replies, validate sends encryptMode 0 to the subclass parsers.
	 */
	public int encryptMode = 0xFFFFFC19;
	/**
	 * The 14 padding bytes bring the fields to 72 bytes.
	 */
	public byte[] padding = new byte[14]; // 预留 14
	public int headerChecksum; // 头部校验码
	public int bodyChecksum; // 包体校验码
	/**
	 * The command argument goes to Packet, but getCommand below always reports 72.
	 */
	public TradeHeader(short command) {
		super(command);
	}

	@Override
	public short getCommand() {
		return 0x48;
	}

	@Override
	public void write(DataOutputStream baos) {
		try {
			baos.writeByte(version);
			baos.writeByte(protocolType);
			baos.writeByte(compressType);
			baos.writeInt(bodyLength2);
			baos.writeInt(paddedLength);
			baos.writeShort(extraLength);
			baos.writeByte(flag);
			baos.writeInt(sequence);
			baos.writeLong(timestamp);
			baos.writeInt(sessionId);
			baos.writeLong(requestId);
			baos.writeByte(keyType);
			baos.writeByte(msgType);
			baos.writeByte(reserved);
			baos.writeByte(accountIndex); // 当前使用的账户id
			baos.writeInt(functionId);
			baos.writeInt(encryptMode);
			baos.writeInt(headerChecksum);
			baos.writeInt(bodyChecksum);
			baos.write(padding);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void read(byte[] body, int start, int size) {

		ByteArrayInputStream bais = new ByteArrayInputStream(body, start, size);
		DataInputStream dis = new DataInputStream(bais);
		try {
			version = dis.readByte();
			protocolType = dis.readByte();
			compressType = dis.readByte();
			bodyLength2 = dis.readInt();
			paddedLength = dis.readInt();
			extraLength = dis.readShort();
			flag = dis.readByte();
			sequence = dis.readInt();
			timestamp = dis.readLong();
			sessionId = dis.readInt();
			requestId = dis.readLong();
			keyType = dis.readByte();
			msgType = dis.readByte();
			reserved = dis.readByte();
			accountIndex = dis.readByte();
			functionId = dis.readInt();
			encryptMode = dis.readInt();
			headerChecksum = dis.readInt();
			bodyChecksum = dis.readInt();
			dis.read(padding);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				bais.close();
				dis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Each multi-byte field passes through reverseBytes, e.g. a bodyLength2 of 48 (0x00000030)
	 * goes to writeInt as 0x30000000; single bytes and padding are unchanged. Used for the header
	 * CRC; returns null on IOException.
	 */
	public byte[] toReversedBytes() {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		PacketWriter pw = new PacketWriter(baos);
		try {
			pw.writeByte(version);
			pw.writeByte(protocolType);
			pw.writeByte(compressType);
			pw.writeInt(Integer.reverseBytes(bodyLength2));
			pw.writeInt(Integer.reverseBytes(paddedLength));
			pw.writeShort(Short.reverseBytes(extraLength));
			pw.writeByte(flag);
			pw.writeInt(Integer.reverseBytes(sequence));
			pw.writeLong(Long.reverseBytes(timestamp));
			pw.writeInt(Integer.reverseBytes(sessionId));
			pw.writeLong(Long.reverseBytes(requestId));
			pw.writeByte(keyType);
			pw.writeByte(msgType);
			pw.writeByte(reserved);
			pw.writeByte(accountIndex); // 当前使用的账户id
			pw.writeInt(Integer.reverseBytes(functionId));
			pw.writeInt(Integer.reverseBytes(encryptMode));
			pw.writeInt(Integer.reverseBytes(headerChecksum));
			pw.writeInt(Integer.reverseBytes(bodyChecksum));
			pw.write(padding);
			byte[] data = baos.toByteArray();
			return data;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				pw.close();
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return null;
	}

	/**
	 * Wire form; headerChecksum must already be set, since this copy is what gets encrypted and
	 * sent.
	 */
	public byte[] toBytes() {


		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		PacketWriter pw = new PacketWriter(baos);
		try {
			pw.writeByte(version);
			pw.writeByte(protocolType);
			pw.writeByte(compressType);
			pw.writeInt(bodyLength2);
			pw.writeInt(paddedLength);
			pw.writeShort(extraLength);
			pw.writeByte(flag);
			pw.writeInt(sequence);
			pw.writeLong(timestamp);
			pw.writeInt(sessionId);
			pw.writeLong(requestId);
			pw.writeByte(keyType);
			pw.writeByte(msgType);
			pw.writeByte(reserved);
			pw.writeByte(accountIndex); // 当前使用的账户id
			pw.writeInt(functionId);
			pw.writeInt(encryptMode);
			pw.writeInt(headerChecksum);
			pw.writeInt(bodyChecksum);
			pw.write(padding);
			byte[] data = baos.toByteArray();
			return data;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {

			try {
				pw.close();
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return null;
	}

}
