// Stand-in for the Google Docs (GData) client library, called under obfuscated names (the service
// can't be had here): a request on one stored document.
package a.a.a.a.a;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class b_2 {
	public enum b_3 {
		QUERY, DELETE
	}

	private final b_3 type;
	private final File file;
	private String etag;
	private InputStream response;

	public b_2(b_3 type, File file) {
		this.type = type;
		this.file = file;
	}

	/** The version the request expects; a delete of another version is refused. */
	public void a(String etag) {
		this.etag = etag;
	}

	/** Runs the request. */
	public void b() throws IOException, a.a.a.d.b_2 {
		if (type == b_3.QUERY) {
			response = new FileInputStream(file);
		} else if (etag != null && !etag.equals(Long.toString(file.lastModified()))) {
			throw new a.a.a.d.b_2("Precondition failed: " + file.getName() + " has changed");
		} else if (!file.delete()) {
			throw new a.a.a.d.b_2("Could not delete " + file.getName());
		}
	}

	/** The response's content. */
	public InputStream a() {
		return response;
	}
}
