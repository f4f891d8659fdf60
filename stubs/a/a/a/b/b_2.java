// Stand-in for the Google Docs (GData) client library, called under obfuscated names (the service
// can't be had here): one page of a feed.
package a.a.a.b;

import java.util.ArrayList;
import java.util.List;

public class b_2<E> {
	private final List<E> entries = new ArrayList<E>();
	/** The next page's URL, or null on the last page. */
	public String g;

	public List<E> a() {
		return entries;
	}
}
