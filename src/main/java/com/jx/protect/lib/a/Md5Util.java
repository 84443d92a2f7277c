/*
 * Hashes a string with MD5 after appending a fixed salt to non-empty input, and returns the digest
 * as lowercase hex, or null if MD5 is unavailable.
 */
package com.jx.protect.lib.a;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5加密
 */
public final class Md5Util {
	public static String md5(String data) {
		if (data != null && data.length() > 0) {
			data = data + "YOUR_SALT";
		}
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
			digest.update(data.getBytes());
			return toHex(digest);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}

	private static String toHex(MessageDigest data) {
		StringBuilder builder = new StringBuilder();
		for (byte value : data.digest()) {
			// High nibble then low nibble, so byte 0xA3 gives "a3"; the 16 digest bytes make 32
			// characters.
			builder.append(Integer.toHexString((value >> 4) & 0xF));
			builder.append(Integer.toHexString(value & 0xF));
		}
		return builder.toString();
	}

}
