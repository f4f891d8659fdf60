// Stand-in for the Dropbox client library: a file or folder entry, under the obfuscated name the
// cloud page calls.
package com.dropbox.client2.a_2;

import java.util.List;

public class c_2 {
	/** Size in bytes. */
	public long a;
	/** A folder. */
	public boolean d;
	/** Last modified, as text. */
	public String e;
	/** Path from the account's root, starting with "/". */
	public String g;
	/** Deleted. */
	public boolean m;
	/** A folder's entries, when listed. */
	public List<c_2> n;
}
