// Stand-in: a MIME entity (message or body part) under the obfuscated name the MHT viewer calls,
// handed on to apache-mime4j's DOM.
package c.a.b.a.e;

import org.apache.james.mime4j.dom.BinaryBody;
import org.apache.james.mime4j.dom.Body;
import org.apache.james.mime4j.dom.Entity;
import org.apache.james.mime4j.dom.Multipart;
import org.apache.james.mime4j.dom.TextBody;
import org.apache.james.mime4j.stream.Field;

public class d {
	/** The header. */
	public final Header a;
	/** The body: a j (multipart), n (text), a_2 (binary) or the library's own body. */
	public final Object b;
	final Entity entity;

	d(Entity entity) {
		this.entity = entity;
		this.a = new Header(entity);
		Body body = entity.getBody();
		if (body instanceof Multipart)
			b = new j((Multipart) body);
		else if (body instanceof TextBody)
			b = new n((TextBody) body);
		else if (body instanceof BinaryBody)
			b = new a_2((BinaryBody) body);
		else
			b = body;
	}

	/** The MIME type. */
	public String a() {
		return entity.getMimeType();
	}

	/** The charset. */
	public String c() {
		return entity.getCharset();
	}

	public boolean d() {
		return entity.isMultipart();
	}

	public static final class Header {
		private final Entity entity;

		Header(Entity entity) {
			this.entity = entity;
		}

		/** The first field of that name, or null. */
		public c.a.b.a.f.e a(String name) {
			Field field = entity.getHeader() == null ? null : entity.getHeader().getField(name);
			return field == null ? null : new c.a.b.a.f.e(field);
		}
	}
}
