// Stand-in: a text body, handed on to apache-mime4j's DOM.
package c.a.b.a.e;

import org.apache.james.mime4j.dom.TextBody;

import java.io.IOException;
import java.io.Reader;

public class n {
	private final TextBody body;

	n(TextBody body) {
		this.body = body;
	}

	public Reader a() throws IOException {
		return body.getReader();
	}
}
