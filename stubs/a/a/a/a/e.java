// Stand-in for the Google Docs (GData) client library, called under obfuscated names (the service
// can't be had here): makes requests on the store's documents.
package a.a.a.a;

import a.a.a.e.l;

import java.net.URL;

public class e {
	/** The default content type. */
	public final a.a.a.e.b_2 d = new a.a.a.e.b_2("application/atom+xml");
	private final d service;

	e(d service) {
		this.service = service;
	}

	public a.a.a.a.a.b_2 a(a.a.a.a.a.b_2.b_3 type, URL url, a.a.a.e.b_2 contentType) throws l {
		return new a.a.a.a.a.b_2(type, service.fileOf(url));
	}
}
