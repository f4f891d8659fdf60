// Plain stand-in for the Box client library (the Box service and app can't be had here): its sign-in screen, which answers that the sign-in failed (result 2).
package com.box.androidlib.activities;

import android.app.Activity;
import android.os.Bundle;

public class BoxAuthentication extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(2);
		finish();
	}
}
