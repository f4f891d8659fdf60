// Stand-in for the Google Docs (GData) client library, called under obfuscated names (the service
// can't be had here): a URL that is no document or feed of the store.
package a.a.a.e;

public class l extends Exception {
	public l(String message) {
		super(message);
	}
}
