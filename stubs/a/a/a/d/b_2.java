// Stand-in for the Google Docs (GData) client library, called under obfuscated names (the service
// can't be had here): the service's error.
package a.a.a.d;

public class b_2 extends Exception {
	public b_2(String message) {
		super(message);
	}
}
