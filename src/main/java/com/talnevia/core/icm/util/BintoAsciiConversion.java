/*
 * Converts between hexadecimal text, raw bytes and strings of binary digits. fromHexString turns
 * pairs of uppercase hex digits into bytes through HEXDATA. encode and byteToHex go the other way,
 * encode in uppercase and byteToHex in lowercase. HexaToBinary expands each hex digit to four
 * binary digits, and BinayToHexa packs groups of four back into uppercase hex. sampleMsg chains
 * BinayToHexa, fromHexString and an ISO-8859-1 decode to build one message string.
 */
package com.talnevia.core.icm.util;

import java.nio.charset.StandardCharsets;

public class BintoAsciiConversion {

	/**
	 * Combines two hex digits into one byte, high digit first. Only '0'-'9' and uppercase 'A'-'F'
	 * are accepted, so a lowercase letter throws. Example: 'E','0' gives (14 << 4) + 0 = 224,
	 * which is returned as the byte -32.
	 */
	private final static byte HEXDATA(char _hi, char _lo) {
		int data = 0;

		if (_hi >= '0' && _hi <= '9')
			data = (byte) (_hi - '0') << 4;
		else if (_hi >= 'A' && _hi <= 'F')
			data = (byte) (_hi - 'A' + 10) << 4;
		else
			throw new UnsupportedOperationException("Illegal hex character "
					+ _hi);
		if (_lo >= '0' && _lo <= '9')
			data += (byte) (_lo - '0');
		else if (_lo >= 'A' && _lo <= 'F')
			data += (byte) (_lo - 'A' + 10);
		else
			throw new UnsupportedOperationException("Illegal hex character "
					+ _lo);

		return (byte) data;
	}

	/**
	 * Convert a hexadecimal string to an array of bytes.
	 * 
	 * @param chars
	 *            char[]
	 * @return byte[]
	 */
	public static byte[] fromHexString(char[] chars) {
		// An odd-length input silently ignores its last character: "ABC" yields one byte. An empty
		// array yields an empty array.
		byte[] data = new byte[chars.length >> 1];

		int index = 0;
		for (int i = 0; i < data.length; i++)
			data[i] = HEXDATA((char) chars[i << 1], (char) chars[(i << 1) + 1]);

		return data;
	}

	/**
	 * Convert a hexadecimal string to an array of bytes.
	 * 
	 * @param str
	 *            String
	 * @return byte[]
	 */
	public static byte[] fromHexString(String str) {
		char[] chars = str.toCharArray();
		// Same decoding as the char[] overload, working on the string's characters.
		byte[] data = new byte[chars.length >> 1];

		int index = 0;
		for (int i = 0; i < data.length; i++)
			data[i] = HEXDATA((char) chars[i << 1], (char) chars[(i << 1) + 1]);
		chars = null;
		return data;
	}

	/**
	 * Encode the byte array as a hexadecimal string.
	 * 
	 * @param data
	 *            byte[]
	 * @param off
	 *            int
	 * @param len
	 *            int
	 * @return String
	 */
	public static String encode(byte[] data, int off, int len) {
		// Two output characters per byte. Negative len fails here, and off + len past the array
		// end fails inside the loop.
		char[] ch = new char[len * 2];

		int i = 0;

		while (len-- > 0) {
			// Masking with 0xFF stops sign extension. The byte -32 becomes 224, so the high nibble
			// is 14 ('E') and the low nibble is 0 ('0').
			int b = (int) data[off++] & 0xFF;

			int d = b >> 4;
			d = d < 10 ? '0' + d : 'A' + d - 10;
			ch[i++] = (char) d;

			d = b & 0xF;
			d = d < 10 ? '0' + d : 'A' + d - 10;
			ch[i++] = (char) d;
		}
		return new String(ch);
	}

	/**
	 * Each input character becomes exactly four binary digits, and letters may be upper or lower
	 * case. Any character that is neither a hex letter nor a decimal digit makes parseInt throw
	 * NumberFormatException.
	 */
	public static String HexaToBinary(String hexa) {
		char[] ch = hexa.toCharArray();
		StringBuffer binay = new StringBuffer();

		int i = 0;

		while (ch.length > i) {

			char c = ch[i];
			String temp = null;
			if (c == 'a' || c == 'A') {
				temp = "1010";

			} else if (c == 'b' || c == 'B') {
				temp = "1011";

			} else if (c == 'c' || c == 'C') {
				temp = "1100";
			} else if (c == 'd' || c == 'D') {
				temp = "1101";
			} else if (c == 'e' || c == 'E') {
				temp = "1110";
			} else if (c == 'f' || c == 'F') {
				temp = "1111";
			} else {
				// Digits 0-9 are parsed and printed in base 2, which can give fewer than four
				// digits. For example, '5' gives "101".
				temp = Integer.toBinaryString(Integer.parseInt(String
						.valueOf(c)));
			}

			// Left-pads short results to four digits, so "101" becomes "0101". Results from 8 and
			// 9 are already four digits long and pass through unchanged.
			if (temp.equals("0")) {
				temp = "0000";
			} else if (temp.equalsIgnoreCase("1")) {
				temp = "0001";
			} else if (temp.equalsIgnoreCase("10")) {
				temp = "0010";
			} else if (temp.equalsIgnoreCase("11")) {
				temp = "0011";
			} else if (temp.equalsIgnoreCase("100")) {
				temp = "0100";
			} else if (temp.equalsIgnoreCase("101")) {
				temp = "0101";
			} else if (temp.equalsIgnoreCase("110")) {
				temp = "0110";
			} else if (temp.equalsIgnoreCase("111")) {
				temp = "0111";
			}

			binay.append(temp);
			temp = null;
			i++;

		}
		ch = null;
		return new String(binay);

	}

	/**
	 * The input length must be a multiple of four, or substring throws on the last group. Example:
	 * "11100000" reads "1110" as e and "0000" as 0, giving "E0" after upper-casing.
	 */
	public static String BinayToHexa(String binary) {
		int i = 0;
		StringBuffer hexa = new StringBuffer();

		while (i < binary.length()) {

			String temp = binary.substring(i, (i + 4));
			String hex = Integer.toHexString(Integer.parseInt(temp, 2)); // base 2
			hexa.append(hex);
			i = i + 4;

		}
		String ret = new String(hexa);
		ret = ret.toUpperCase();

		return ret;

	}

	public String sampleMsg() {

		String primarysecon = "11100000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000";
		// The 128 digits give 32 hex characters and then 16 bytes: 0xE0 followed by fifteen zeros.
		// new String decodes them with ISO-8859-1, so each byte maps to one character.
		String hex = BinayToHexa(primarysecon);
		byte[] asc = fromHexString(hex);
		String ascStr = new String(asc, StandardCharsets.ISO_8859_1);

		String finalstring = "00371200" + ascStr + "09123456789123456";
		return finalstring;

	}

	public static void main(String[] args) throws Exception {
		String ac = "808080";
		byte[] data = fromHexString(ac);
		String dummyOut = new String(data);

		encode(data, 0, 3);

		BintoAsciiConversion obj = new BintoAsciiConversion();

	}

	/**
	 * On a byte, >>> first widens it to a sign-extended int, and the 0x0F mask keeps only the
	 * wanted nibble. The byte -32 therefore gives "e0", in lowercase.
	 */
	public static String byteToHex(byte data) {
		StringBuffer buf = new StringBuffer();
		buf.append(toHexChar((data >>> 4) & 0x0F));
		buf.append(toHexChar(data & 0x0F));
		return buf.toString();
	}

	/**
	 * Expects a value from 0 to 15, as byteToHex supplies. Values 10-15 map to 'a'-'f'.
	 */
	public static char toHexChar(int i) {
		if ((0 <= i) && (i <= 9))
			return (char) ('0' + i);
		else
			return (char) ('a' + (i - 10));
	}

}
