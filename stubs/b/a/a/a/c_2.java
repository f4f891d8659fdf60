// Stand-in: the charset detection proxy the text viewer calls; asks each added detector in turn
// about the first bytes of a stream and returns the first answer.
package b.a.a.a;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class c_2 {
	private final List<a_2> detectors = new ArrayList<a_2>();

	public static c_2 a() {
		return new c_2();
	}

	public void a(a_2 detector) {
		detectors.add(detector);
	}

	public Charset a(InputStream input, int length) throws IOException {
		byte[] data = new byte[length];
		int n = 0;
		for (int r; n < length && (r = input.read(data, n, length - n)) > 0; n += r) {
		}
		for (a_2 detector : detectors) {
			Charset charset = detector.a(data, n);
			if (charset != null)
				return charset;
		}
		return null;
	}
}
