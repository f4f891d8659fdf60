// Stand-in for the Dropbox client library's activity that receives the sign-in's callback URL
// (oauth_token, oauth_token_secret, uid) and keeps its token for the session.
package com.dropbox.client2.android;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.dropbox.client2.session.AccessTokenPair;

public class AuthActivity extends Activity {
	static AccessTokenPair result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri uri = getIntent().getData();
		if (uri != null && uri.getQueryParameter("oauth_token") != null && uri.getQueryParameter("oauth_token_secret") != null)
			result = new AccessTokenPair(uri.getQueryParameter("oauth_token"), uri.getQueryParameter("oauth_token_secret"));
		finish();
	}
}
