// Stand-in for the Google Docs (GData) client library (the service can't be had here): an entry of a
// feed.
package com.google.gdata.data;

public class BaseEntry {
	/** The entry's version tag. */
	public String etag;
}
