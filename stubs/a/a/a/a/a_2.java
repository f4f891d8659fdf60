// Stand-in for the Google Docs (GData) client library, called under obfuscated names (the service
// can't be had here): the type of a document, by its name.
package a.a.a.a;

import java.net.URLConnection;

public class a_2 implements a.a.a.d.a.b_2 {
	@Override
	public String typeOf(String fileName) {
		String type = URLConnection.guessContentTypeFromName(fileName);
		return type == null ? "application/octet-stream" : type;
	}
}
