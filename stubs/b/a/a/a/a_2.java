// Stand-in: the charset detector that the text viewer calls under this obfuscated name. This one
// reads a byte-order mark; its subclasses hand on to juniversalchardet or check for plain ASCII.
package b.a.a.a;

import java.nio.charset.Charset;

public class a_2 {
	public static a_2 a() {
		return new a_2();
	}

	Charset a(byte[] data, int length) {
		if (length >= 3 && (data[0] & 0xff) == 0xEF && (data[1] & 0xff) == 0xBB && (data[2] & 0xff) == 0xBF)
			return Charset.forName("UTF-8");
		if (length >= 2 && (data[0] & 0xff) == 0xFE && (data[1] & 0xff) == 0xFF)
			return Charset.forName("UTF-16BE");
		if (length >= 2 && (data[0] & 0xff) == 0xFF && (data[1] & 0xff) == 0xFE)
			return Charset.forName("UTF-16LE");
		return null;
	}
}
