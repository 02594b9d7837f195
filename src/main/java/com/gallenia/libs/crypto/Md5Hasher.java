/*
 * Computes the MD5 digest of a string's bytes, encoded with the platform default charset, and
 * returns it as lowercase hex: 16 digest bytes give 32 characters.
 */
package com.gallenia.libs.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Hasher {

	public static String hash(String string) throws NoSuchAlgorithmException {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		md5.update(string.getBytes());
		byte[] digest = md5.digest();
		return toHexString(digest);
	}

	/**
	 * 将每个字节转为两位小写十六进制依次拼接成字符串
	 */
	private static String toHexString(byte[] digest) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < digest.length; i++) {
			// The & 0xff turns a negative byte such as -1 into 255, which prints as ff.
			sb.append(String.format("%02x", digest[i] & 0xff));
		}
		return sb.toString();
	}

}
