/*
 * Android activity lifecycle callbacks as a contract, which ActivityContent implements by
 * forwarding each call to an IActivity.
 */
package com.lanrobex.office.powerpoint;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMemberNames;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMemberNames
@KeepPublicClassMembers
public interface IActivityContent {

	public void onCreate(Bundle savedInstanceState);

	public void onPostCreate(Bundle savedInstanceState);

	public void onStart();

	public void onRestart();

	public void onResume();

	public void onPostResume();

	public void onNewIntent(Intent newIntent);

	public void onSaveInstanceState(Bundle outState);

	public void onRestoreInstanceState(Bundle state);

	public void onPause();

	public void onUserLeaveHint();

	public void onStop();

	public void onDestroy();

	/**
	 * The returned flag reports whether the event was handled.
	 */
	public boolean onTouchEvent(MotionEvent event);

	public void onConfigurationChanged(Configuration newConfig);

	/**
	 * ActivityContent implements this by calling superFinish.
	 */
	public void finish();

}
