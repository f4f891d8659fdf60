// Stand-in for the Google Docs (GData) client library, called under obfuscated names (the service
// can't be had here): string checks.
package a.a.a.e.a.a;

public final class f {
	/** True for null or "". */
	public static boolean a(String s) {
		return s == null || s.length() == 0;
	}
}
