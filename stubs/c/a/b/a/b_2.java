// Stand-in: the MIME parse error of the obfuscated MIME library the MHT viewer calls.
package c.a.b.a;

public class b_2 extends Exception {
	public b_2(Throwable cause) {
		super(cause);
	}
}
