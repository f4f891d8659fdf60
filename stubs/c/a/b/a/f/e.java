// Stand-in: a MIME header field, handed on to apache-mime4j.
package c.a.b.a.f;

import org.apache.james.mime4j.stream.Field;

public class e {
	private final Field field;

	public e(Field field) {
		this.field = field;
	}

	public String c() {
		return field.getBody();
	}
}
