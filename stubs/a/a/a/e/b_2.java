// Stand-in for the Google Docs (GData) client library, called under obfuscated names (the service
// can't be had here): a content type.
package a.a.a.e;

public class b_2 {
	public final String type;

	public b_2(String type) {
		this.type = type;
	}
}
