// Stand-in: a MIME message parsed from a stream, handed on to apache-mime4j's DOM.
package c.a.b.a.e;

import c.a.b.a.b_2;

import org.apache.james.mime4j.MimeIOException;
import org.apache.james.mime4j.dom.Entity;
import org.apache.james.mime4j.message.DefaultMessageBuilder;
import org.apache.james.mime4j.stream.MimeConfig;

import java.io.IOException;
import java.io.InputStream;

public class h extends d {
	public h(InputStream in) throws IOException, b_2 {
		super(parse(in));
	}

	private static Entity parse(InputStream in) throws IOException, b_2 {
		DefaultMessageBuilder builder = new DefaultMessageBuilder();
		builder.setMimeEntityConfig(MimeConfig.PERMISSIVE);
		try {
			return builder.parseMessage(in);
		} catch (MimeIOException e) {
			throw new b_2(e);
		} finally {
			in.close();
		}
	}

	/** Releases the bodies. */
	public void b() {
		entity.dispose();
	}
}
