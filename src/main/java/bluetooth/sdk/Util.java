/*
 * Converts between bytes and blank-separated hex text for printer commands; text from byte2HexStr
 * or getHexResult parses back to the same bytes through hexStr2Bytes.
 */
package bluetooth.sdk;

import java.io.UnsupportedEncodingException;

/**
 * Hex helpers for the Bluetooth printer's ESC/POS commands.
 */
public final class Util {
	private Util() {
	}

	/**
	 * Hex text to bytes. Bytes may be separated by blanks, and a separated byte may have one digit:
	 * "1B 2D 1" gives {0x1B, 0x2D, 0x01}; "1B2D01" gives the same.
	 */
	public static byte[] hexStr2Bytes(String hex) {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		// Tokens are the runs of non-blank text; an empty or blank input yields one empty token
		// and so an empty array.
		for (String token : hex.trim().split("\\s+")) {
			// An odd-length token gets a leading zero, so "ABC" becomes "0ABC" and gives {0x0A,
			// 0xBC}; a character that is not a hex digit makes parseInt throw
			// NumberFormatException.
			if (token.length() % 2 == 1) {
				token = "0" + token;
			}
			for (int i = 0; i + 1 < token.length(); i += 2) {
				out.write(Integer.parseInt(token.substring(i, i + 2), 16));
			}
		}
		return out.toByteArray();
	}

	/**
	 * Bytes as upper-case hex separated by blanks, e.g. "10 04 05".
	 */
	public static String byte2HexStr(byte[] data) {
		StringBuilder sb = new StringBuilder();
		for (byte b : data) {
			if (sb.length() > 0) {
				sb.append(' ');
			}
			// Masking with 0xFF maps a negative byte into 0..255, so -1 prints as "FF" rather than
			// with a sign.
			sb.append(String.format("%02X", b & 0xFF));
		}
		return sb.toString();
	}

	/**
	 * Text in the printer's Chinese code page (GBK) as hex, for hexStr2Bytes.
	 */
	public static String getHexResult(String text) {
		try {
			return byte2HexStr(text.getBytes("GBK"));
		} catch (UnsupportedEncodingException e) {
			// Falls back to the platform's default charset when GBK is not available.
			return byte2HexStr(text.getBytes());
		}
	}
}
