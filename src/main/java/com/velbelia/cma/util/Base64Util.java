/*
 * Converts between byte arrays and Base64 text in the standard alphabet with '=' padding. The
 * static block fills both lookup tables once, and encode and decode only index into them. encode
 * turns each 3 bytes into 4 characters and pads the last group. decode drops spaces, tabs and line
 * breaks and then reverses the mapping. Both return null for null input, and decode also returns
 * null for malformed text instead of throwing.
 */
package com.velbelia.cma.util;

public final class Base64Util {

	private static char padChar = '=';

	/**
	 * Maps an ASCII character to its 6-bit value. Other entries stay -1, which isBase64Char reads
	 * as outside the alphabet, so '=' is handled only by isPadding.
	 */
	private static byte[] decodeTable = new byte[128];

	private static char[] encodeTable = new char[64];

	static {
		for (int i = 0; i < 128; i++) {
			decodeTable[i] = -1;
		}
		for (int i = 'Z'; i >= 'A'; i--) {
			decodeTable[i] = (byte) (i - 'A');
		}
		for (int i = 'z'; i >= 'a'; i--) {
			decodeTable[i] = (byte) (i - 'a' + 26);
		}
		for (int i = '9'; i >= '0'; i--) {
			decodeTable[i] = (byte) (i - '0' + 52);
		}
		decodeTable['+'] = 62;
		decodeTable['/'] = 63;
		for (int i = 0; i <= 25; i++) {
			encodeTable[i] = (char) ('A' + i);
		}
		for (int i = 26, j = 0; i <= 51; i++, j++) {
			encodeTable[i] = (char) ('a' + j);
		}
		for (int i = 52, j = 0; i <= 61; i++, j++) {
			encodeTable[i] = (char) ('0' + j);
		}
		encodeTable[62] = '+';
		encodeTable[63] = '/';
	}

	/**
	 * 将byte[]数组转化为BASE64String
	 * 
	 * @param binArray byte[]数组
	 * @return String
	 */
	public static String encode(byte[] binArray) {
		if (binArray == null) {
			return null;
		}
		// The output has four characters for each started 3-byte group, so 4 bytes (32 bits) are
		// one full group plus 8 leftover bits, giving 8 characters. The leftover is only ever 0, 8
		// or 16 bits.
		int binLen = binArray.length * 8;
		if (binLen == 0) {
			return "";
		}
		int numberFullGroups = binLen / 24;
		int numBitsInPartialGroup = binLen % 24;
		int totalGroups = numberFullGroups;
		if (numBitsInPartialGroup != 0) {
			totalGroups++;
		}
		char[] charArray = new char[totalGroups * 4];
		int byteIndex = 0;
		int charIndex = 0;
		int groupIndex;
		for (groupIndex = 0; groupIndex < numberFullGroups; groupIndex++) {
			byte i0 = binArray[byteIndex++];
			byte i1 = binArray[byteIndex++];
			byte i2 = binArray[byteIndex++];
			byte o0 = (byte) (i1 & 0xf);
			byte o1 = (byte) (i0 & 0x3);
			// Java bytes are signed, so a right shift copies the sign bit, and the XOR clears the
			// copied bits. For 0xFF, -1 >> 2 stays -1, and the XOR with 0xc0 leaves 63.
			byte temp1 = (byte) (((i0 & 0xffffff80) == 0) ? (byte) (i0 >> 2) : (byte) ((i0 >> 2) ^ 0xc0));
			byte temp2 = (byte) (((i1 & 0xffffff80) == 0) ? (byte) (i1 >> 4) : (byte) ((i1 >> 4) ^ 0xf0));
			byte temp3 = (byte) (((i2 & 0xffffff80) == 0) ? (byte) (i2 >> 6) : (byte) ((i2 >> 6) ^ 0xfc));
			// Worked example: "Man" is 77, 97, 110. The indexes are 77>>2 = 19, (97>>4)|(1<<4) =
			// 22, (110>>6)|(1<<2) = 5 and 110&63 = 46, which gives "TWFu".
			charArray[charIndex++] = encodeTable[temp1];
			charArray[charIndex++] = encodeTable[temp2 | (o1 << 4)];
			charArray[charIndex++] = encodeTable[temp3 | (o0 << 2)];
			charArray[charIndex++] = encodeTable[i2 & 0x3f];
		}
		groupIndex = byteIndex;
		// One leftover byte gives two characters and two pads, and two leftover bytes give three
		// characters and one pad. The missing low bits are zero.
		if (numBitsInPartialGroup == 8) {
			byte i0 = binArray[groupIndex];
			byte o0 = (byte) (i0 & 0x3);
			byte temp1 = (byte) (((i0 & 0xffffff80) == 0) ? (byte) (i0 >> 2) : (byte) ((i0 >> 2) ^ 0xc0));
			charArray[charIndex++] = encodeTable[temp1];
			charArray[charIndex++] = encodeTable[o0 << 4];
			charArray[charIndex++] = padChar;
			charArray[charIndex++] = padChar;
		} else if (numBitsInPartialGroup == 16) {
			byte i0 = binArray[groupIndex];
			byte i1 = binArray[groupIndex + 1];
			byte o0 = (byte) (i1 & 0xf);
			byte o1 = (byte) (i0 & 0x3);
			byte temp1 = (byte) (((i0 & 0xffffff80) == 0) ? (byte) (i0 >> 2) : (byte) ((i0 >> 2) ^ 0xc0));
			byte temp2 = (byte) (((i1 & 0xffffff80) == 0) ? (byte) (i1 >> 4) : (byte) ((i1 >> 4) ^ 0xf0));
			charArray[charIndex++] = encodeTable[temp1];
			charArray[charIndex++] = encodeTable[temp2 | (o1 << 4)];
			charArray[charIndex++] = encodeTable[o0 << 2];
			charArray[charIndex++] = padChar;
		}
		return new String(charArray);
	}

	private static boolean isPadding(char octect) {
		return (octect == padChar);
	}

	/**
	 * BASE64String转化为byte[]数组
	 * 
	 * @param str BASE64String
	 * @return byte[]
	 */
	public static byte[] decode(String str) {
		if (str == null)
			return null;
		char[] base64Char = str.toCharArray();
		// 去除空白字符
		int len = 0;
		if (base64Char != null) {
			// Kept characters are compacted to the front of the same array, and len counts them.
			for (int k = 0; k < base64Char.length; k++) {
				char ch = base64Char[k];
				if (!(ch == ' ' || ch == '\r' || ch == '\n' || ch == '\t')) {
					base64Char[len++] = base64Char[k];
				}
			}
		}
		// After stripping, the text must be whole 4-character groups. "TQ=" gives null, while an
		// empty or all-whitespace string gives an empty array.
		if (len % 4 != 0) {
			return null;
		}
		int numberQuadruple = len / 4;
		if (numberQuadruple == 0) {
			return new byte[0];
		}
		byte[] decodedData = null;
		byte b1 = 0;
		byte b2 = 0;
		byte b3 = 0;
		byte b4;
		char d1, d2, d3, d4;
		int i = 0;
		int encodedIndex = 0;
		int dataIndex = 0;
		decodedData = new byte[(numberQuadruple) * 3];
		// Every group before the last must be four alphabet characters, so a '=' in any earlier
		// group gives null.
		for (; i < numberQuadruple - 1; i++) {
			if ((!isBase64Char(d1 = base64Char[dataIndex++])
				|| !isBase64Char(d2 = base64Char[dataIndex++])
				|| !isBase64Char(d3 = base64Char[dataIndex++]) 
				|| !isBase64Char(d4 = base64Char[dataIndex++]))) {
				return null;
			}
			b1 = decodeTable[d1];
			b2 = decodeTable[d2];
			b3 = decodeTable[d3];
			b4 = decodeTable[d4];
			decodedData[encodedIndex++] = (byte) (b1 << 2 | b2 >> 4);
			decodedData[encodedIndex++] = (byte) ((b2 & 0xf) << 4 | ((b3 >> 2) & 0xf));
			decodedData[encodedIndex++] = (byte) (b3 << 6 | b4);
		}
		if (!isBase64Char(d1 = base64Char[dataIndex++])
			|| !isBase64Char(d2 = base64Char[dataIndex++])) {
			return null;
		}
		b1 = decodeTable[d1];
		b2 = decodeTable[d2];
		d3 = base64Char[dataIndex++];
		d4 = base64Char[dataIndex++];
		// The last group may end in "==" (one byte) or "x=" (two bytes). A pad followed by a
		// non-pad gives null.
		if (!isBase64Char(d3) || !isBase64Char(d4)) {
			if (isPadding(d3) && isPadding(d4)) {
				// Bits past the final byte must be zero. "TQ==" passes because 'Q' is 16, so the
				// byte is 19<<2 | 16>>4 = 77.
				if ((b2 & 0xf) != 0) {
					return null;
				}
				byte[] tmp = new byte[i * 3 + 1];
				System.arraycopy(decodedData, 0, tmp, 0, i * 3);
				tmp[encodedIndex] = (byte) (b1 << 2 | b2 >> 4);
				return tmp;
			} else if (!isPadding(d3) && isPadding(d4)) {
				b3 = decodeTable[d3];
				if ((b3 & 0x3) != 0) {
					return null;
				}
				byte[] tmp = new byte[i * 3 + 2];
				System.arraycopy(decodedData, 0, tmp, 0, i * 3);
				tmp[encodedIndex] = (byte) (b1 << 2 | b2 >> 4);
				tmp[encodedIndex + 1] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
				return tmp;
			} else {
				return null;
			}
		} else {
			b3 = decodeTable[d3];
			b4 = decodeTable[d4];
			decodedData[encodedIndex++] = (byte) (b1 << 2 | b2 >> 4);
			decodedData[encodedIndex++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
			decodedData[encodedIndex++] = (byte) (b4 | b3 << 6);
		}
		return decodedData;
	}

	private static boolean isBase64Char(char octect) {
		return (octect < 128 && decodeTable[octect] != -1);
	}

}
