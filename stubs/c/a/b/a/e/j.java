// Stand-in: a multipart body, handed on to apache-mime4j's DOM.
package c.a.b.a.e;

import org.apache.james.mime4j.dom.Entity;
import org.apache.james.mime4j.dom.Multipart;

import java.util.ArrayList;
import java.util.List;

public class j {
	/** The body parts. */
	public final List<d> a = new ArrayList<d>();

	j(Multipart multipart) {
		for (Entity part : multipart.getBodyParts())
			a.add(new d(part));
	}
}
