// Stand-in for the Dropbox client library: the session, and its sign-in through AuthActivity.
package com.dropbox.client2.android;

import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;

import java.io.File;
import java.util.TreeSet;

public class AndroidAuthSession extends Session {
	public AndroidAuthSession(AppKeyPair appKeyPair, AccessType accessType) {
	}

	/**
	 * The sign-in page: here the store folder, with the first account of accounts.properties
	 * granted on it; without accounts no token is granted.
	 */
	public String getAuthorizeUrl() {
		String url = new File(getStore(), "").toURI().toString();
		TreeSet<String> uids = new TreeSet<String>(getAccounts().stringPropertyNames());
		if (uids.isEmpty())
			return url;
		String uid = uids.first();
		return url + "?oauth_token=" + uid + "&oauth_token_secret=" + getAccounts().getProperty(uid) + "&uid=" + uid;
	}

	/** True when AuthActivity has received a completed sign-in. */
	public boolean authenticationSuccessful() {
		return AuthActivity.result != null;
	}

	/** Takes the token of the completed sign-in into this session. */
	public void finishAuthentication() {
		AccessTokenPair pair = AuthActivity.result;
		AuthActivity.result = null;
		if (pair == null)
			throw new IllegalStateException("No sign-in to finish");
		setAccessTokenPair(pair);
	}
}
