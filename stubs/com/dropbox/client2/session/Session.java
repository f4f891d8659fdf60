// Stand-in for the Dropbox client library (the service can't be had here). The "server" is a
// folder of this machine named by the system property dropbox.store: accounts.properties there
// lists each account as uid=secret, and the folder <uid> holds that account's files.
package com.dropbox.client2.session;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public abstract class Session {
	public enum AccessType {
		DROPBOX
	}

	private AccessTokenPair accessTokenPair;

	public static File getStore() {
		return new File(System.getProperty("dropbox.store", System.getProperty("java.io.tmpdir") + "/dropbox"));
	}

	/** The accounts the store knows, uid=secret. */
	public static Properties getAccounts() {
		Properties accounts = new Properties();
		try (InputStream in = new FileInputStream(new File(getStore(), "accounts.properties"))) {
			accounts.load(in);
		} catch (IOException e) {
			// no accounts
		}
		return accounts;
	}

	public void setAccessTokenPair(AccessTokenPair pair) {
		accessTokenPair = pair;
	}

	public AccessTokenPair getAccessTokenPair() {
		return accessTokenPair;
	}

	/** True when the token names an account of the store and its secret matches. */
	public boolean isLinked() {
		return accessTokenPair != null && accessTokenPair.secret != null
				&& accessTokenPair.secret.equals(getAccounts().getProperty(accessTokenPair.key));
	}
}
