/*
 * Encrypts and decrypts byte arrays with DES in ECB mode with PKCS5 padding; both public methods
 * go through doFinal, which builds a new key and Cipher on every call.
 */
package com.iflytek.util.security;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 协议包体的DES加解密（DES/ECB/PKCS5Padding）。
 * 密钥由调用者给出，取其前8个字节。
 */
public class DESEncrypter {

	private static final String ALGORITHM = "DES";
	private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

	/**
	 * DES加密
	 *
	 * @param data
	 *            明文
	 * @param key
	 *            密钥，至少8个字节
	 * @return 密文；data为null或加密失败时返回长度为0的数组
	 */
	public static byte[] desEncrypt(byte[] data, byte[] key) {
		return doFinal(Cipher.ENCRYPT_MODE, data, key);
	}

	/**
	 * DES解密
	 *
	 * @param data
	 *            密文
	 * @param key
	 *            密钥，至少8个字节
	 * @return 明文；data为null或解密失败（如长度不是8的倍数、填充不对）时返回长度为0的数组
	 */
	public static byte[] desDecrypt(byte[] data, byte[] key) {
		return doFinal(Cipher.DECRYPT_MODE, data, key);
	}

	/**
	 * A null data or key, a key shorter than 8 bytes (DESKeySpec throws) and any cipher error all
	 * give a zero-length array. Real input never encrypts to empty, since padding adds 1 to 8
	 * bytes: 5 bytes in give 8 out, and 8 in give 16.
	 */
	private static byte[] doFinal(int mode, byte[] data, byte[] key) {
		if (data == null || key == null) {
			return new byte[0];
		}
		try {
			SecretKey secretKey = SecretKeyFactory.getInstance(ALGORITHM)
					.generateSecret(new DESKeySpec(key));
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(mode, secretKey);
			return cipher.doFinal(data);
		} catch (Exception e) {
			return new byte[0];
		}
	}
}
