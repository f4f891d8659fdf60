/*
 * The host side of an activity: ActivityContent forwards each of its lifecycle callbacks to the
 * matching onSuper method here, and calls the remaining methods for views, resources, intents and
 * UI-thread work.
 */
package com.lanrobex.office.powerpoint;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMemberNames;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMemberNames
@KeepPublicClassMembers
public interface IActivity {

	/**
	 * Each onSuper method takes the same argument as the IActivityContent callback that calls it.
	 */
	public void onSuperCreate(Bundle savedInstanceState);

	public void onSuperPostCreate(Bundle savedInstanceState);

	public void onSuperStart();

	public void onSuperRestart();

	public void onSuperResume();

	public void onSuperPostResume();

	public void onSuperNewIntent(Intent newIntent);

	public void onSuperSaveInstanceState(Bundle outState);

	public void onSuperRestoreInstanceState(Bundle state);

	public void onSuperPause();

	public void onSuperUserLeaveHint();

	public void onSuperStop();

	public void onSuperDestroy();

	/**
	 * The result goes back unchanged as the return value of ActivityContent.onTouchEvent.
	 */
	public boolean onSuperTouchEvent(MotionEvent event);

	public void onSuperConfigurationChanged(Configuration newConfig);

	public void superFinish();

	public void setTitle(CharSequence title);

	public void sendBroadcast(Intent intent);

	public String getString(int resId);

	/**
	 * The cast to T is unchecked, so a wrong type fails at the caller's use site.
	 */
	public <T extends View> T findViewById(int id);

	public void setContentView(int layoutResID);

	public CharSequence getText(int resId);

	public Intent getIntent();

	/**
	 * ActivityContent passes this Activity to its superclass constructor and returns it from
	 * getActivity.
	 */
	public Activity getContext();

	public void runOnUiThread(Runnable action);

	public boolean isFinishing();
}
