// Stand-in for the Google Docs (GData) client library, called under obfuscated names (the service
// can't be had here): the client's settings.
package a.a.a.c.a;

public class b_2 {
	final String application;
	final String protocol;
	final String domain;

	public b_2(String application, String protocol, String domain) {
		this.application = application;
		this.protocol = protocol;
		this.domain = domain;
	}
}
