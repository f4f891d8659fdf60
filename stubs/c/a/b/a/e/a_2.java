// Stand-in: a binary body, handed on to apache-mime4j's DOM.
package c.a.b.a.e;

import org.apache.james.mime4j.dom.BinaryBody;

import java.io.IOException;
import java.io.InputStream;

public class a_2 {
	private final BinaryBody body;

	a_2(BinaryBody body) {
		this.body = body;
	}

	public InputStream a() throws IOException {
		return body.getInputStream();
	}
}
