// Stand-in for the Google Docs (GData) client library, called under obfuscated names (the service
// can't be had here): an entry of a feed.
package a.a.a.b;

public class a_2 {
	/** The entry's version tag. */
	public String b;
}
