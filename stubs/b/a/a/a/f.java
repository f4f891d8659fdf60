// Stand-in: reports US-ASCII when no byte has its high bit set.
package b.a.a.a;

import java.nio.charset.Charset;

public class f extends a_2 {
	public static f a() {
		return new f();
	}

	@Override
	Charset a(byte[] data, int length) {
		for (int i = 0; i < length; i++) {
			if (data[i] < 0)
				return null;
		}
		return Charset.forName("US-ASCII");
	}
}
