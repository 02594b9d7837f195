/*
 * Login request and reply for the trade connection. beforeWrite emits a fixed-width client
 * description of GBK strings padded to set widths, ints and shorts, optionally followed by a
 * session key. parseRaw reads the server's login reply into TradePacket's static fields and then
 * derives two keys: timeKey from the hex text of a hashed random seed, and keyIv by scrambling a
 * copy of it through decodeBody. TradePacket.read uses keyIv for protocol type 4, so later packets
 * of that type depend on this parse having run.
 */
package cn.ixrira.data.pkg.trade;

import cn.ixrira.data.ConfigInfo;
import cn.ixrira.data.UserSession;

import com.gallenia.libs.crypto.Md5Hasher;
import com.gallenia.libs.network.packet.Packet;
import com.gallenia.libs.network.packet.PacketWriter;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import org.json.JSONObject;

public class LoginPacket2 extends TradeBaseProtocol {

	public String account = "";
	public String password = "";
	public String loginType = "1";
	public String deviceToken="";
	public String macAddress ="";

	/**
	 * Written into the request only for packet ids of 1017 and above; it stays empty until
	 * setSessionKey is called.
	 */
	private String sessionKey = "";
	/**
	 * ready and connected are plain flags kept for callers through their getters and setters;
	 * nothing in this class reads them.
	 */
	private boolean ready = false;
	private boolean connected = false;

	public LoginPacket2(Packet transactionBody) {
		super(transactionBody);
	}

	@Override
	public void fillRequestJson(JSONObject json) {
	}

	public void setReady(boolean b) {
		ready = b;
	}

	public boolean getReady() {
		return ready;
	}

	@Override
	public boolean parseResponseText(String text) {
            	// Text replies are accepted without inspection; the binary reply is handled by
            	// parseRaw.
            	return true;
	}

	public void setConnected(boolean b) {
		connected = b;
	}

	public boolean getConnected() {
		return connected;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	@Override
	public boolean parseRaw(byte[] raw, int start, int length) {

		ByteArrayInputStream inputStream = new ByteArrayInputStream(raw, start, length);//创建并初始化输入流
		DataInputStream dataInputStream = new DataInputStream(inputStream);//数据输入流

		try {

			// Reply layout: four single bytes, a 4-byte seed, then four blocks each preceded by a
			// short length; the results go into static fields shared by every TradePacket.
			TradePacket.msgType = dataInputStream.readByte();//包类型
			TradePacket.msgSubType = dataInputStream.readByte();//包子类型
			TradePacket.protocolVersion = dataInputStream.readByte();
			TradePacket.flags = dataInputStream.readByte();

			TradePacket.checksumSeed = new byte[4];
			dataInputStream.read(TradePacket.checksumSeed);//4字节

			// A negative length makes the array allocation throw, which the outer catch turns into
			// a false return.
			TradePacket.body = new byte[dataInputStream.readShort()];
			dataInputStream.read(TradePacket.body);

			// The second block is read only to advance the stream and is then discarded.
			byte[] strums = new byte[dataInputStream.readShort()];
			dataInputStream.read(strums);//跳过

			TradePacket.signature = new byte[dataInputStream.readShort()];
			dataInputStream.read(TradePacket.signature);

			TradePacket.payload = new byte[dataInputStream.readShort()];
			dataInputStream.read(TradePacket.payload);

			// The key material comes from a fresh random 64-bit seed, so each parse yields a
			// different timeKey.
			long seed = new SecureRandom().nextLong();
			String strTime = String.valueOf(seed);

			// If hashing is unavailable, strTime stays the decimal seed text; for seed -42 that is
			// "-42", which gives 6 hex bytes and leaves the rest of the 24-byte key zero.
			try {
				//md5(随机数字符串)
				strTime = Md5Hasher.hash(String.valueOf(seed));
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}

			byte[] keyr1 = new byte[24];//生成密钥
			byte[] md5;
			byte[] strTimeByte;

			strTimeByte = strTime.getBytes();//获取strTime的Byte数组
			// Each character becomes two hex characters, so the buffer is twice the string length.
			md5 = new byte[strTimeByte.length * 2];
			toHexChars(strTimeByte, strTimeByte.length, md5, md5.length);//byte转为16进制字符

			// The key is capped at 24 bytes; a 32-character string yields 64 hex bytes, of which
			// only the first 24 (the hex of its first 12 characters) are kept, while a shorter
			// text leaves the tail zero.
			int len = md5.length >= keyr1.length ? keyr1.length : md5.length;

			System.arraycopy(md5, 0, keyr1, 0, len);//生成的key的字节数组

			//密钥
			TradePacket.timeKey = keyr1;

			//动态密钥数组
			byte[] updateKey = new byte[TradePacket.timeKey.length];
			// decodeBody rewrites its argument in place, so it is given a copy to leave timeKey
			// unchanged.
			System.arraycopy(TradePacket.timeKey, 0, updateKey, 0, TradePacket.timeKey.length);

			TradePacket.keyIv = decodeBody(updateKey, updateKey.length);


			dataInputStream.close();//关闭数据输入流
			inputStream.close();//关闭输入流

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		// errorCode is cleared only on the success path; a failure returns false and leaves it as
		// it was.
		errorCode = 0;
		return true;
	}

	/**
	 * 将字节数组转换为16进制字符
	 *
	 * @param baForSrc    源字节数组
	 * @param nSrcBytess  源字节数
	 * @param baForDst    输出的16进制字符数组
	 * @param nDstCharNum 输出数组长度
	 */
	private void toHexChars(byte[] baForSrc, int nSrcBytess, byte[] baForDst, int nDstCharNum) {
		// Output is uppercase ASCII hex, high nibble first; for example the byte 0x3A becomes
		// '3','A'. The extra slot in this scratch array is never copied out.
		byte[] hexArray = new byte[nSrcBytess * 2 + 1];
		byte chHigh = 0, chLow = 0;
		int i = 0;
		for (i = 0; i < nSrcBytess; i++) {
			chHigh = (byte) ((baForSrc[i] & 0xF0) >> 4);
			chLow = (byte) (baForSrc[i] & 0x0F);

			chHigh = (byte) (chHigh >= 10 ? 'A' + chHigh - 10 : '0' + chHigh);
			chLow = (byte) (chLow >= 10 ? 'A' + chLow - 10 : '0' + chLow);

			hexArray[(i << 1)] = chHigh;
			hexArray[(i << 1) + 1] = chLow;
		}
		// Exactly two bytes per source byte are copied, so baForDst must hold at least 2 *
		// nSrcBytess bytes or arraycopy throws.
		System.arraycopy(hexArray, 0, baForDst, 0, i * 2);
	}

	//生成动态密钥
	private byte[] decodeBody(byte[] body, int nBodyLen) {

		// Returns null for empty or missing input, which would leave TradePacket.keyIv null.
		if (nBodyLen == 0 || body == null) {
			return null;
		}

		int tmp = nBodyLen;

		byte[] tmpBody = new byte[tmp];
		// Turns the 24 hex characters back into bytes. The loop limit in fromHexChars stops once i
		// * 2 reaches 23, so this gives 12 bytes, equal to the first 12 characters of the hashed
		// text.
		nBodyLen = fromHexChars(body, nBodyLen, tmpBody, nBodyLen);

		int i = 1;
		int j = nBodyLen - 1;
		// The first pass fills body[0..11] in pairs: for i = 1 it sets body[0] = ~t[0] ^ t[1] and
		// body[1] = t[11] ^ t[0], then moves i up by 2 and j down by 1.
		while (i < nBodyLen) {
			body[i - 1] = (byte) (~tmpBody[i - 1] ^ tmpBody[i]);
			body[i] = (byte) (tmpBody[j] ^ tmpBody[i - 1]);
			j--;
			i += 2;
		}

		// The second pass fills body[12..23] after the length is doubled back to 24. For i = 13
		// and j = 1 it sets body[12] = t[0] ^ t[1]; then j becomes 2 and body[13] = t[0] ^ t[2].
		i = 13;
		j = 1;
		nBodyLen <<= 1;
		while (i < nBodyLen) {
			body[i - 1] = (byte) (tmpBody[j - 1] ^ tmpBody[j]);
			j += 1;
			body[i] = (byte) (tmpBody[j - 2] ^ tmpBody[j]);
			i += 2;
		}

		return body;
	}

	/**
	 * 将16进制字符转换为字节
	 *
	 * @param baForSrc         16进制字符数组
	 * @param nSrcBytess       源数组长度
	 * @param baForDst         输出的字节数组
	 * @param nHexStringLength 输出数组的长度
	 * @return 转换得到的字节数
	 */
	private int fromHexChars(byte[] baForSrc, int nSrcBytess, byte[] baForDst,
							 int nHexStringLength) {
		byte chHigh = 0, chLow = 0;
		int i = 0;
		if (baForSrc == null || nSrcBytess <= 0 || baForDst == null
				|| nHexStringLength <= 0)
			return 0;

		// Stops at whichever comes first: nHexStringLength bytes or the last complete character
		// pair; a trailing odd character is ignored.
		for (i = 0; i < nHexStringLength && (i * 2 < nSrcBytess - 1); ++i) {
			chHigh = baForSrc[i * 2];
			chLow = baForSrc[i * 2 + 1];
			// Accepts only digits and uppercase A-F; a lowercase 'a' would decode to 'a' - 'A' +
			// 10 = 42.
			chHigh = (byte) (chHigh >= 'A' ? chHigh - 'A' + 10 : chHigh - '0');
			chLow = (byte) (chLow >= 'A' ? chLow - 'A' + 10 : chLow - '0');

			baForDst[i] = (byte) ((chHigh << 4) + chLow);
		}

		return i;
	}

	//将字符串按GBK编码写入定长字节数组
	private byte[] encodeGbk(String s, int fixedLen) {
		byte[] temp = new byte[fixedLen];
		try {
			byte[] bytes = s.getBytes("GBK");
			// Zero-padded to fixedLen. A GBK encoding longer than the field makes arraycopy throw
			// an IndexOutOfBoundsException, which is caught neither here nor in beforeWrite. If
			// GBK is unsupported, the field is all zeros.
			System.arraycopy(bytes, 0, temp, 0, bytes.length);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return temp;
	}

	@Override
	public void beforeWrite(PacketWriter writer) {

		ConfigInfo configInfo = ConfigInfo.getInstance();
		UserSession session = UserSession.getInstance();

		try {
			// Every string goes through encodeGbk at a fixed width, so each field keeps the same
			// offset whatever its content.
			writer.writeInt(20);//包头-包头长度
			writer.writeInt(ConfigInfo.getVersionCode());//包头-app版本号
			writer.write(encodeGbk(configInfo.getSysVersion(), 32));//包头-device OS Version
			writer.writeInt(configInfo.getIpAddress());//包头-本地路由地址(int)
			writer.writeInt(0);//包头-本地经度(int)
			writer.write(encodeGbk("", 8));//包头-本地纬度(char)
			writer.write(encodeGbk(configInfo.getDeviceId(), 32));//包头-device ID
			writer.write(encodeGbk(configInfo.getAppName(), 16));//包头-设备名称
			writer.write(encodeGbk(session.getClientMobile(), 16));//包头-userMobile
			writer.write(encodeGbk(configInfo.getChannel(), 24));//包头-areaID
			writer.write(encodeGbk(session.getSessionId(), 32));//包头-transcationId
			// Maps the network type to the byte sent: 0 becomes 2, 1 stays 1, and any other value
			// becomes 0.
			int internet = configInfo.getNetworkType();//获取网络类型
			if (internet == 0)        //包头-联网模式
			{
				writer.writeByte(2);
			} else if (internet == 1) {
				writer.writeByte(1);
			} else {
				writer.writeByte(0);
			}
			writer.writeShort(1);//包头-资金账号类型(ushort)
			writer.writeShort(6);//包头-资金账号长度(ushort)
			writer.writeShort(1);//包头-交易子功能号
			// The session key is appended only for packet ids of 1017 and above; lower ids keep
			// the shorter layout.
			if (getPacket().getPacketId() >= 1017) {
				writer.write(encodeGbk(this.sessionKey, 32));//新增字段
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

}
