// Stand-in for the Box SDK's sign-in screen (a sign-in service that can't be had here): it signs
// nobody in with Box; it hands back a local token (result 1, extra AUTH_TOKEN) for the stand-in Box.
package com.box.androidlib.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public final class BoxAuthentication extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(1, new Intent().putExtra("AUTH_TOKEN", "local"));
		finish();
	}
}
