package cn.ixrira.data.crypto;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The byte cipher of the broker protocols: triple DES (DESede, ECB, no padding) in place over
 * data[offset, offset + length), with 24-byte keys. Callers pad the data to blocks of 24 bytes.
 *
 * prepareKey fills the key of the trade frames the client sends (header, and a body of protocol
 * type 2), initKey the key of the frames it receives. The broker's own key material is not in the
 * tree; these two keys are the ones the stand-in trade server (stubs/standin) uses as well.
 */
public class ByteCipher {

	private static final Charset ASCII = Charset.forName("US-ASCII");
	private static final byte[] SEND_KEY = "ixrira.trade.request.key".getBytes(ASCII);
	private static final byte[] RECEIVE_KEY = "ixrira.trade.replies.key".getBytes(ASCII);

	public static void prepareKey(byte[] key) {
		System.arraycopy(SEND_KEY, 0, key, 0, 24);
	}

	public static void initKey(byte[] key) {
		System.arraycopy(RECEIVE_KEY, 0, key, 0, 24);
	}

	public static void encrypt(byte[] data, int offset, int length, byte[] key) {
		run(Cipher.ENCRYPT_MODE, data, offset, length, key);
	}

	public static void decrypt(byte[] data, int offset, int length, byte[] key) {
		run(Cipher.DECRYPT_MODE, data, offset, length, key);
	}

	private static void run(int mode, byte[] data, int offset, int length, byte[] key) {
		try {
			Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
			cipher.init(mode, new SecretKeySpec(key, 0, 24, "DESede"));
			cipher.doFinal(data, offset, length, data, offset);
		} catch (GeneralSecurityException e) {
			// a length that is not whole blocks, or a key shorter than 24 bytes
			throw new IllegalArgumentException(e);
		}
	}
}
