/*
 * Builds trade requests and parses their replies, using the TradePacket in packet for both the
 * outer header and the TradeHeader. writeBody takes a binary body from beforeWrite for function
 * ids 1001 and 1017, and otherwise a GB2312 JSON body built from account fields plus
 * fillRequestJson. It pads that body to a multiple of 24 bytes, CRC-checks the header and encrypts
 * header and body with ByteCipher. decode reads a reply into a new TradePacket, keeps it only if
 * its sessionId and function id match, swaps it into packet and hands the body to validate.
 * Sequence, time and key state are static on TradePacket and shared by all requests.
 */
package cn.ixrira.data.pkg.trade;

import com.gallenia.libs.crypto.RsaKeyFactory;
import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.network.packet.Packet;
import com.gallenia.libs.network.packet.PacketWriter;
import com.gallenia.libs.network.packet.RequestPacket;

import cn.ixrira.data.AccountStore;
import cn.ixrira.data.LoginAccount;
import cn.ixrira.data.UserSession;
import cn.ixrira.data.crypto.ByteCipher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.PublicKey;

import javax.crypto.Cipher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可以指定accountIndex访问数据
 *
 * 交易、双向加密
 *
 */
public abstract class TradeBaseProtocol extends RequestPacket implements TradeInterface{
	protected int errorCode = -1;
	protected String responseText = "";

	public TradeBaseProtocol(Packet pkg) {
		super(pkg);
	}

	/**
	 * Filled by parseJsonReply from "msg" or by parseBinaryReply from the length-prefixed text; a
	 * failed parse keeps the old value.
	 */
	private String message = "";

	protected String extendData = "";

	/**
	 * Called after the account fields are put, so keys set here add to or replace them.
	 */
	public abstract void fillRequestJson(JSONObject obj);

	public abstract boolean parseResponseText(String text);

	/**
	 * Call before writeBody: the index goes into the header and picks the AccountStore for the
	 * JSON account fields.
	 */
	public void setAccountIndex(byte accountIndex){
		TradePacket pkt = (TradePacket) packet;
		pkt.bodyPkg.accountIndex = accountIndex;
	}

	@Override
	public final void writeBody(PacketWriter pw) {
		// 1001、1017 使用二进制包体，其余使用 JSON 包体

		TradePacket tradePkg = (TradePacket) packet;
		TradeHeader header = tradePkg.bodyPkg;
		HeaderPacket headerPkg = tradePkg.headerPkg;

		short command = tradePkg.getCommand();
		byte[] body = new byte[0];

		if(header.functionId == 1001 || header.functionId == 1017){
			header.msgType = 0x42;

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			PacketWriter writer = new PacketWriter(baos);
			beforeWrite(writer);
			body = baos.toByteArray();
			try {
				baos.close();
				writer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// These resets come before the getServerTime, getLastRecvSeq and nextSeq reads below,
			// so the header carries the reset values.
			TradePacket.resetSeq();
			TradePacket.resetLastRecvSeq();
			TradePacket.resetServerTime();

		}else{
			header.msgType = 0x4A;
			header.protocolType = TradePacket.protocolVersion;
			header.compressType = TradePacket.flags;

			// 设置明文
			JSONObject obj = new JSONObject();

			// A missing current account sends login_account as an empty string.
			if (header.functionId > 3001 || header.functionId == 2021) {
				AccountStore store = UserSession.getStoreByType(header.accountIndex);
				LoginAccount myAccount = store.getCurrentAccount();
				try {
					if (myAccount != null) {
						obj.put("login_account", myAccount.getLoginAccount());
					} else {
						obj.put("login_account", "");

					}
					obj.put("client_id", store.getClientId());
					obj.put("trade_pwd", store.getClientCode());
					obj.put("main_fund_account", store.getMainFundAccount());
					obj.put("branch_no", store.getBranchNo());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			fillRequestJson(obj);
			String str = obj.toString();
			if (str != null) {
				try {
					body = str.getBytes("GB2312");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}

		// Rounds up to a multiple of 24: a 50-byte body gives (50 / 24 + 1) * 24 = 72; 48 stays 48
		// and 0 stays 0.
		int paddedLen = body.length;
		if (paddedLen % 24 != 0) {
			paddedLen = (paddedLen / 24 + 1) * 24;
		}

		// 总长度
		int tempSessionId = command + paddedLen;

		// RSA包头
		byte[] rsaEncryptedTimeKey = null;
		// Only compressType 1 adds an RSA segment; if rsaEncrypt returns null, extraLen stays 0.
		if (header.compressType != 0 && header.compressType == 1) {
			rsaEncryptedTimeKey = rsaEncrypt(TradePacket.timeKey);
		}
		int extraLen = 0;
		if (rsaEncryptedTimeKey == null) {
			extraLen = 0;
		} else {
			extraLen = rsaEncryptedTimeKey.length;
		}
		header.extraLength = (short) extraLen;
		headerPkg.sessionId = tempSessionId + extraLen;
		headerPkg.write(pw);

		short status = headerPkg.status;
		// All these fields must be set before the reversed copy, since the header CRC covers them.
		header.bodyLength2 = (short) body.length;
		header.timestamp = TradePacket.getServerTime();
		header.requestId = TradePacket.getLastRecvSeq();

		header.sessionId = TradePacket.nextSeq();
		header.paddedLength = paddedLen;
		if (body.length > 0) {
			header.bodyChecksum = Long.valueOf(Crc32.compute(body, body.length)).intValue();
		}

		byte[] reversedHeader = header.toReversedBytes();
		// getCommand is 72, the whole header, so the CRC spans every reversed byte.
		header.headerChecksum = Long.valueOf(Crc32.compute(reversedHeader, header.getCommand())).intValue();

		byte[] data = header.toBytes();

		byte[] timeStamp = TradePacket.newKeyBuffer();
		ByteCipher.prepareKey(timeStamp);
		ByteCipher.encrypt(data, 0, header.getCommand(), timeStamp);

		try {
			pw.write(data);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Type 0 sends the body as is; type 2 encrypts the body in a zero-padded paddedLen buffer
		// with the same key as the header; type 4 does the same, or, with an RSA segment, encrypts
		// with TradePacket.keyIv and appends the segment; other types write no body.
		if (body.length > 0) {
			byte[] packet;
			byte flag = header.flag;
			// 对包体进行
			try {
				if (header.protocolType == 0) { // bypass
					pw.write(body);
				} else if (header.protocolType == 2) {
					packet = new byte[paddedLen];
					System.arraycopy(body, 0, packet, 0, body.length);
					ByteCipher.encrypt(packet, 0, paddedLen, timeStamp);
					pw.write(packet);
				} else if (header.protocolType == 4) { // RSA
					packet = new byte[paddedLen + extraLen];
					System.arraycopy(body, 0, packet, 0, body.length);

					if (extraLen == 0) {
						ByteCipher.encrypt(packet, 0, paddedLen, timeStamp);
					} else {
						ByteCipher.encrypt(packet, 0, paddedLen, TradePacket.keyIv);
						System.arraycopy(rsaEncryptedTimeKey, 0, packet, paddedLen, extraLen);
					}
					pw.write(packet);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The default writes nothing, leaving the binary body empty so no body is sent.
	 */
	public void beforeWrite(PacketWriter writer){

	}

	/**
	 * Runs on the reply header, because decode swapped the reply into packet first.
	 */
	@Override
	public final boolean validate(byte[] body, int offset, int size) {

		TradePacket tradePkg = (TradePacket) packet;
		TradeHeader header = tradePkg.bodyPkg;

		if (header.msgType == 0x42) {
			if(header.encryptMode == 0){
				return parseRaw(body, offset, size);
			}
			// A body that reads as a two-byte length plus that many bytes goes to
			// parseBinaryReply, e.g. prefix 10 with bodyLength2 12; otherwise, including bodies
			// under 2 bytes, it is parsed as JSON.
			short length = -1;
			if (size >= 2) {
				byte[] temp = new byte[2];
				System.arraycopy(body, offset, temp, 0, temp.length);
				length = ByteUtils.toShort(temp);
			}
			int length2 = header.bodyLength2;
			boolean result;
			if (length >= 0 && length2 == length + 2) {
				result = parseBinaryReply(body, offset, size);
			} else {
				String text = decodeGb2312(body, offset, size);
				result = parseJsonReply(text);
			}
			return result;

		}else{
			String text = decodeGb2312(body, offset, size);
			if(header.encryptMode == 0){
				return parseResponseText(text);
			}

			text = text.trim();
			boolean result = false;
			if (text.startsWith("{") && text.endsWith("}")) {
				result = parseJsonReply(text);

			} else {
				result = parseBinaryReply(body, offset, size);
			}
			return result;
		}
	}

	/**
	 * Without GB2312, decodes a copy of the range in the platform default charset.
	 */
	private String decodeGb2312(byte[] body, int start, int size) {
		String text = "";
		try {
			text = new String(body, start, size, "GB2312");
		} catch (UnsupportedEncodingException e) {
			byte[] bs = new byte[size];
			System.arraycopy(body, start, bs, 0, size);
			text = new String(bs);
		}
		return text;
	}

	/**
	 * Replies whose sessionId (taken from nextSeq in writeBody) or function id differ are
	 * rejected, leaving packet unchanged.
	 */
	@Override
	public boolean decode(byte[] data) {
		TradePacket response = new TradePacket((short) 0);
		try {
			response.read(data, 0, packet.getCommand());
		} catch (IllegalStateException e) {
			// A checksum failure: the reply is not taken.
			return false;
		}
		if (((TradePacket) packet).bodyPkg.sessionId == response.bodyPkg.sessionId ) {
			if(response.bodyPkg.functionId == this.getPacketId()){
				packet = response;
				Tracer.V("ZYL", "成功解包:"+(int) this.getPacketId());

				// The body follows the header and spans bodyLength2 bytes; a range outside data is
				// refused.
				int bodyOffset = response.getCommand();
				int bodySize = response.bodyPkg.bodyLength2;
				if (data == null || bodyOffset < 0 || bodySize < 0
						|| bodyOffset > data.length || bodySize > data.length - bodyOffset) {
					return false;
				}
				return validate(data, bodyOffset, bodySize);	
			}
		}
		return false;
	}

	/**
	 * Returns true even if parsing fails; a missing "msg" leaves message unchanged.
	 */
	public boolean parseJsonReply(String text) {
		JSONObject obj;
		try {
			obj = new JSONObject(text);
			if (obj.has("extend_data")) {
				extendData = obj.getString("extend_data");
			}
			message = obj.getString("msg");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		Tracer.V("ZYL", "readRecDataError:" + message);


		return true;

	}

	/**
	 * Reads a two-byte length, then that many GB2312 bytes; errors are printed and true is still
	 * returned.
	 */
	public boolean parseBinaryReply(byte[] body, int start, int size) {
		ByteArrayInputStream bais = new ByteArrayInputStream(body, start, size);
		DataInputStream dis = new DataInputStream(bais);

		try {
			int length = dis.readShort();
			byte[] msgBuffer = new byte[length];
			dis.read(msgBuffer);
			message = new String(msgBuffer, "GB2312");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				bais.close();
				dis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		Tracer.V("ZYL","readRecDataError:" + message);

		return true;

	}

	/**
	 * Only a 128-byte ciphertext is returned; any other length or any exception gives null.
	 */
	public byte[] rsaEncrypt(byte[] plainText) {

		try {
			byte[] mod = TradePacket.signature;
			byte[] exp = TradePacket.payload;
			RsaKeyFactory factory = new RsaKeyFactory();
			PublicKey publicKey = factory.createPublicKey(new String(mod),
					new String(exp), false);

			Cipher cipher = Cipher.getInstance("RSA");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			byte[] cipherText = cipher.doFinal(plainText);
			if (cipherText == null || cipherText.length == 128) {
				return cipherText;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public int getEncryptMode() {
		TradePacket tradePkg = (TradePacket) packet;
		TradeHeader header = tradePkg.bodyPkg;
		return header.encryptMode;
	}

	/**
	 * Default for msgType 0x42 replies with encryptMode 0.
	 */
	public boolean parseRaw(byte[] body, int start, int size) {
		return false;
	}

	public String getMessage() {
		return message;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getResponseText() {
		return responseText;
	}

	public byte getAccountIndex(){
		TradePacket pkt = (TradePacket) packet;
		return pkt.bodyPkg.accountIndex;
	}
}
