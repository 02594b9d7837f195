package com.gallenia.libs.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Hasher {

	public static String hash(String string) throws NoSuchAlgorithmException {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		// getBytes() uses the platform default charset, so the hash of non-ASCII text depends on
		// the device encoding.
		md5.update(string.getBytes());
		byte[] digest = md5.digest();
		return toHexString(digest);
	}

	/**
	 * 将每个字节的十进制值依次拼接成字符串
	 */
	private static String toHexString(byte[] digest) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < digest.length; i++) {
			// Bytes are signed, so 0xFF appends "-1" and 0x0A appends "10", with no separator.
			sb.append(digest[i]);
		}
		return sb.toString();
	}

}
