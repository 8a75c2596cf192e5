package com.peldetia.bpms.encoder;

/** Base64 coding of binary content, over java.util.Base64. */
public class Base64 {

	public static String encodeBytes(byte[] source) {
		return java.util.Base64.getEncoder().encodeToString(source);
	}

	/** Line breaks and other characters outside the alphabet are skipped. */
	public static byte[] decode(String source) {
		return java.util.Base64.getMimeDecoder().decode(source);
	}
}
