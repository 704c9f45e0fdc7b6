/*
 * Converts between byte arrays and lowercase hexadecimal text, two characters per byte and high
 * nibble first, so that getBytesFromString undoes getStringFromBytes.
 */
package com.bradetec.mf.common.xml;

/**
 * Bytes written in XML as a string of hexadecimal digits, two for each byte.
 */
public final class ByteStringConverter
{
	private static final String DIGITS = "0123456789abcdef";

	private ByteStringConverter()
	{
	}

	public static String getStringFromBytes(byte[] bytes)
	{
		StringBuffer buffer = new StringBuffer(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++)
		{
			// The mask is needed because shifting a negative byte keeps its sign bits: for byte
			// -1, -1 >> 4 is still -1, and -1 & 0xf gives 15, which is 'f'.
			buffer.append(DIGITS.charAt((bytes[i] >> 4) & 0xf));
			buffer.append(DIGITS.charAt(bytes[i] & 0xf));
		}
		return buffer.toString();
	}

	public static byte[] getBytesFromString(String string)
	{
		// An odd length cannot split into pairs. Any non-hex pair makes parseInt throw
		// NumberFormatException. An empty string yields an empty array.
		if (string.length() % 2 != 0)
			throw new IllegalArgumentException("Not a string of bytes: " + string);
		byte[] bytes = new byte[string.length() / 2];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte)Integer.parseInt(string.substring(2 * i, 2 * i + 2), 16);
		return bytes;
	}
}
