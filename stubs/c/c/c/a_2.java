// Stand-in: the HTML parser entry under the obfuscated name the MHT viewer calls, handed on to jsoup.
package c.c.c;

import c.c.b.e;

import org.jsoup.Jsoup;

public class a_2 {
	public static e a(String html, String baseUri) {
		return new e(Jsoup.parse(html, baseUri));
	}
}
