// Stand-in: statistical charset detection, handed on to juniversalchardet.
package b.a.a.a;

import org.mozilla.universalchardet.UniversalDetector;

import java.nio.charset.Charset;

public class e extends a_2 {
	public static e a() {
		return new e();
	}

	@Override
	Charset a(byte[] data, int length) {
		UniversalDetector detector = new UniversalDetector();
		detector.handleData(data, 0, length);
		detector.dataEnd();
		String name = detector.getDetectedCharset();
		return name == null || !Charset.isSupported(name) ? null : Charset.forName(name);
	}
}
