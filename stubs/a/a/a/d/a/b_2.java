// Stand-in for the Google Docs (GData) client library, called under obfuscated names (the service
// can't be had here): reads the type of a stored document.
package a.a.a.d.a;

public interface b_2 {
	String typeOf(String fileName);
}
