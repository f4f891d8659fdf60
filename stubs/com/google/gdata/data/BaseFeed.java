// Stand-in for the Google Docs (GData) client library (the service can't be had here): one page of a
// feed.
package com.google.gdata.data;

import java.util.ArrayList;
import java.util.List;

public class BaseFeed<E> {
	private final List<E> entries = new ArrayList<E>();
	/** The next page's URL, or null on the last page. */
	public String nextLink;

	public List<E> getEntries() {
		return entries;
	}
}
