// Stand-in: a parsed HTML document, handed on to jsoup.
package c.c.b;

import org.jsoup.nodes.Document;

import java.util.List;

public class e {
	/** The output settings. */
	public final Settings a;
	private final Document document;

	public e(Document document) {
		this.document = document;
		this.a = new Settings(document);
	}

	/** The elements with that tag name. */
	public List<f> c(String tag) {
		return f.wrap(document.getElementsByTag(tag));
	}

	/** The elements that match a CSS query. */
	public List<f> a(String query) {
		return f.wrap(document.select(query));
	}

	/** The document as HTML. */
	public String d() {
		return document.outerHtml();
	}

	public static final class Settings {
		private final Document document;

		Settings(Document document) {
			this.document = document;
		}

		/** Sets the output charset. */
		public void a(String charset) {
			document.outputSettings().charset(charset);
		}
	}
}
