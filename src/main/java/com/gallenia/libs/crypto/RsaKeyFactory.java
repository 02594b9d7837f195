package com.gallenia.libs.crypto;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;

public class RsaKeyFactory {
	/**
	 * 由十六进制的模数和指数生成RSA公钥
	 * @param modulus 十六进制模数
	 * @param exponent 十六进制指数
	 * @param isInteger 未使用
	 * @return a valid key object.
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException 
	 */
	public PublicKey createPublicKey(String modulus ,String exponent, boolean isInteger)
					throws NoSuchAlgorithmException, InvalidKeySpecException {
		// Both strings are read as base 16 without a "0x" prefix; "010001" gives 65537. Non-hex
		// text or an empty string throws NumberFormatException.
		BigInteger mod = new BigInteger(modulus,16);
		BigInteger exp = new BigInteger(exponent, 16);
		RSAPublicKeySpec spec = new RSAPublicKeySpec(mod, exp);
		KeyFactory fKey = KeyFactory.getInstance("RSA");
		// Throws InvalidKeySpecException if the provider rejects the modulus and exponent pair.
		PublicKey key = fKey.generatePublic(spec);
		return key;
	}
}
