// Stand-in for the Google Docs (GData) client library, called under obfuscated names (the service
// can't be had here): a service. Its "server" is a folder of this machine named by the system property
// gdocs.store: accounts.properties there lists each account as e-mail=password, and the folder
// named by the e-mail holds that account's documents.
package a.a.a.a;

import a.a.a.e.l;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.util.Properties;

public abstract class d {
	/** Makes the requests. */
	public final e q = new e(this);
	/** How many entries a listing gathers at most. */
	public int r = 1000;

	protected static File store() {
		return new File(System.getProperty("gdocs.store", System.getProperty("java.io.tmpdir") + "/gdocs"));
	}

	protected static Properties accounts() {
		Properties accounts = new Properties();
		try (java.io.InputStream in = new java.io.FileInputStream(new File(store(), "accounts.properties"))) {
			accounts.load(in);
		} catch (IOException e) {
			// no accounts
		}
		return accounts;
	}

	/** The stored file or folder a URL names; l when it is none of the store's. */
	protected File fileOf(URL url) throws l {
		try {
			File file = new File(URI.create(url.toString().replaceFirst("\\?.*$", "")));
			String base = store().getCanonicalPath() + File.separator;
			if (!file.getCanonicalPath().startsWith(base) || !file.exists())
				throw new l("Not in the store: " + url);
			return file;
		} catch (IllegalArgumentException | IOException e) {
			throw new l("Not in the store: " + url);
		}
	}
}
