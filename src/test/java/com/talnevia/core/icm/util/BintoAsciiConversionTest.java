/*
 * Checks BintoAsciiConversion's conversions in both directions: hex text to bytes and bytes back
 * to hex, and hex to a string of bits and back. It also checks encoding part of an array and the
 * refusal of lower-case hex by fromHexString.
 */
package com.talnevia.core.icm.util;

import static org.junit.Assert.*;

import org.junit.Test;

/** Hex and binary conversion. */
public class BintoAsciiConversionTest {

	@Test
	public void convertsHexBytesAndBinaryBothWays() {
		byte[] bytes = BintoAsciiConversion.fromHexString("E0A3FF");
		assertArrayEquals(new byte[] {(byte) 0xE0, (byte) 0xA3, (byte) 0xFF}, bytes);
		assertEquals("E0A3FF", BintoAsciiConversion.encode(bytes, 0, 3));
		// byteToHex gives two lower-case digits, unlike encode, which gives upper case.
		assertEquals("a3", BintoAsciiConversion.byteToHex(bytes[1]));

		// Each hex digit becomes four bits: E=1110, 0=0000, a=1010, 3=0011. HexaToBinary accepts
		// the lower-case a that fromHexString refuses.
		assertEquals("1110000010100011", BintoAsciiConversion.HexaToBinary("E0a3"));
		assertEquals("E0A3", BintoAsciiConversion.BinayToHexa("1110000010100011"));
	}

	@Test
	public void encodesOnlyThePartAsked() {
		byte[] bytes = {0x01, 0x02, 0x03};
		// The third argument is a count: encode(bytes, 1, 2) starts at index 1 and takes two
		// bytes, 0x02 and 0x03.
		assertEquals("0203", BintoAsciiConversion.encode(bytes, 1, 2));
	}

	@Test(expected = UnsupportedOperationException.class)
	public void refusesLowerCaseHex() {
		BintoAsciiConversion.fromHexString("e0");
	}
}
