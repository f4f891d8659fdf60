// Stand-in for the Google Docs (GData) client library (the service can't be had here): a content type.
package com.google.gdata.util;

public class ContentType {
	public static final ContentType ATOM = new ContentType("application/atom+xml");

	public final String type;

	public ContentType(String type) {
		this.type = type;
	}
}
