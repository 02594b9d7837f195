/*
 * Base for request packets whose body is JSON text encrypted with ByteCipher. Subclasses supply
 * buildBody and parseBody. writeBody encodes the built text in the charset, reserves 4 leading
 * bytes for a big-endian CRC32 of the rest, zero-pads to a multiple of 24 and encrypts the whole
 * block. validate reverses this on a received block, checks the CRC and hands the decoded text to
 * parseBody, which sets code and msg.
 */
package cn.ixrira.data.pkg.protocol;

import cn.ixrira.data.crypto.ByteCipher;
import cn.ixrira.data.pkg.trade.Crc32;

import com.gallenia.libs.network.packet.Packet;
import com.gallenia.libs.network.packet.PacketWriter;
import com.gallenia.libs.network.packet.RequestPacket;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * 加密的包
 */
public abstract class EncryptedPacket extends RequestPacket {
	
	/** 密钥 */
	private byte[] cipherKey;
	
	/** 返回码 */
	protected int code = -1;
	/** 返回的消息 */
	protected String msg = null;
	
	/**
	 * 构造函数
	 */
	public EncryptedPacket(Packet packet) {
		super(packet);
		
		// 初始化密钥（24字节，占位值）
		byte[] key = new byte[24];
		// Kept for the packet's lifetime and passed to both encrypt and decrypt.
		cipherKey = key;
	}
	
	/** 解析包体 */
	protected abstract boolean parseBody(String body);
	
	/** 构建包体 */
	protected abstract String buildBody();
	
	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
	
	/**
	 * Used both to encode the outgoing body and to decode the reply.
	 */
	public String getCharset() {
		return "GBK";
	}

	@Override
	public void writeBody(PacketWriter writer) {
		
		String json = buildBody();
		
		byte[] data = null;
		try {
			data = json.getBytes(getCharset());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// 前4字节存放CRC，总长度补齐到24的倍数
		int size = data.length + 4;
		// Example: a 41-byte body gives size 45, which rounds up to 48. A 44-byte body gives
		// exactly 48 and is left as is.
		if ((size % 24) != 0) {
			int tmp = size / 24 + 1;
			size = tmp * 24;
		}
		
		byte[] padded = new byte[size];
		System.arraycopy(data, 0, padded, 4, data.length);
		
		// The CRC covers everything after the 4-byte slot, including the zero padding.
		int length = padded.length - 4;
		byte[] checked = new byte[length];
		System.arraycopy(padded, 4, checked, 0, checked.length);
		
		long crcValue = Crc32.compute(checked, checked.length);
		byte[] crcBytes = intToBytes((int) crcValue);
		
		// Written only after the CRC is computed, because the checked range excludes this slot.
		System.arraycopy(crcBytes, 0, padded, 0, 4);
		
		ByteCipher.encrypt(padded, 0, padded.length, cipherKey);
		
		try {
			writer.write(padded);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean validate(byte[] data, int offset, int size) {
		try {
			int length = packet.getBodyLength();
			// Decrypts in place, so the caller's array holds plaintext afterwards.
			ByteCipher.decrypt(data, offset, size, cipherKey);
			
			int start = offset;
			byte[] crcBytes = new byte[4];
			System.arraycopy(data, start, crcBytes, 0, crcBytes.length);
			
			start += 4;
			int crcValue = bytesToInt(crcBytes);
			// As in writeBody, the checked range is the whole block after the CRC, padding
			// included.
			byte[] checked = new byte[size - 4];
			System.arraycopy(data, start, checked, 0, checked.length);
			int value = (int) Crc32.compute(checked, checked.length);
			
			if (crcValue != value) {//验证crc
				return false;
			}
			
			// Only bodyLength bytes are kept, which strips the padding before the text is decoded.
			byte[] body = new byte[length];
			System.arraycopy(data, start, body, 0, body.length);
			
			String text = new String(body, 0, body.length, getCharset());
			return parseBody(text);
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**int到byte[] 由高位到低位*/
	public static byte[] intToBytes(int i) {
		byte[] result = new byte[4];
		// Example: 0x12345678 becomes 0x12, 0x34, 0x56, 0x78.
		result[0] = (byte)((i >> 24) & 0xFF);
		result[1] = (byte)((i >> 16) & 0xFF);
		result[2] = (byte)((i >> 8) & 0xFF);
		result[3] = (byte)(i & 0xFF);
		
		return result;
	}
	
	/**byte[]转int 由高位到低位*/
	public static int bytesToInt(byte[] bytes) {
		int addr = 0;
		for (int i = 0; i < 4; i++) {
			// Each step shifts in the next byte. Masking with 0xFF stops a negative byte from
			// sign-extending, so bytes 0x00 0x00 0x01 0xFF give 511.
			addr = addr << 8 | bytes[i] & 0xFF;
		}
		return addr;
	}

}
