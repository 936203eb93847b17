/*
 * Encodes bytes as Base64 text by walking the input in 3-byte groups and emitting four 6-bit
 * alphabet indices per group, padding the last group.
 */
package com.iflytek.util.security;

/**
 * Base64编码（RFC 2045字母表，带"="填充，不换行），用于代理的basic登录串
 */
public class Base64 {

	private static final char[] ALPHABET =
			"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

	/**
	 * 对字节数组做Base64编码
	 *
	 * @param data
	 *            原始数据，为null时返回null
	 * @return 编码后的字符串
	 */
	public static String encode(byte[] data) {
		if (data == null) {
			return null;
		}
		// (n + 2) / 3 * 4 is the exact output length, e.g. 4 input bytes give 8 characters.
		StringBuilder sb = new StringBuilder((data.length + 2) / 3 * 4);
		for (int i = 0; i < data.length; i += 3) {
			int b0 = data[i] & 0xff;
			int b1 = (i + 1 < data.length) ? (data[i + 1] & 0xff) : 0;
			int b2 = (i + 2 < data.length) ? (data[i + 2] & 0xff) : 0;
			sb.append(ALPHABET[b0 >> 2]);
			sb.append(ALPHABET[((b0 & 0x03) << 4) | (b1 >> 4)]);
			// Example: a single trailing byte 0x4D gives b1 = b2 = 0, so indices 19 and 16 produce
			// "TQ" followed by "=="; two trailing bytes give just one "=".
			sb.append(i + 1 < data.length ? ALPHABET[((b1 & 0x0f) << 2) | (b2 >> 6)] : '=');
			sb.append(i + 2 < data.length ? ALPHABET[b2 & 0x3f] : '=');
		}
		return sb.toString();
	}
}
