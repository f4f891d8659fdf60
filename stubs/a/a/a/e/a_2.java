// Stand-in for the Google Docs (GData) client library, called under obfuscated names (the service
// can't be had here): the sign-in's refusal.
package a.a.a.e;

public class a_2 extends a.a.a.d.b_2 {
	public a_2(String message) {
		super(message);
	}
}
