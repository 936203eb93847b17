/*
 * Checks the protocol DES helper and Base64 encoder: a round trip with the eight-byte key restores
 * the body, the ciphertext fills whole 8-byte blocks, another key or a cut body does not decrypt
 * back, and Base64 pads short input.
 */
package com.iflytek.util.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class ProtocolCryptTest {

	// the key UserManager builds from the request time "20261214093512"
	private static final byte[] KEY = { 0, 0, 0, 0, 0, '5', '1', '2' };

	@Test
	public void desRoundTripWithTheRequestKey() {
		byte[] plain = "<request><cmd>config</cmd></request>".getBytes(StandardCharsets.UTF_8);
		byte[] sealed = DESEncrypter.desEncrypt(plain, KEY);
		assertFalse(Arrays.equals(plain, sealed));
		assertEquals(0, sealed.length % 8);
		assertArrayEquals(plain, DESEncrypter.desDecrypt(sealed, KEY));
		byte[] otherKey = { 0, 0, 0, 0, 0, '5', '1', '7' };
		// '2' and '7' differ beyond the low parity bit that DES ignores, so this really is a
		// different key.
		assertFalse(Arrays.equals(plain, DESEncrypter.desDecrypt(sealed, otherKey)));
	}

	@Test
	public void desRejectsATruncatedBody() {
		byte[] sealed = DESEncrypter.desEncrypt("abc".getBytes(StandardCharsets.UTF_8), KEY);
		// Five bytes is not a whole block, and the decrypter answers with an empty array, not an
		// exception.
		assertEquals(0, DESEncrypter.desDecrypt(Arrays.copyOf(sealed, 5), KEY).length);
	}

	@Test
	public void base64EncodesTheBasicLogin() {
		assertEquals("Y3R3YXA6dm5ldC5tb2Jp", Base64.encode("ctwap:vnet.mobi".getBytes(StandardCharsets.UTF_8)));
		// One byte gives two Base64 characters plus two '=' pads.
		assertEquals("YQ==", Base64.encode("a".getBytes(StandardCharsets.UTF_8)));
	}
}
