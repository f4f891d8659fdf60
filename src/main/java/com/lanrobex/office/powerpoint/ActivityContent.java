/*
 * Hands Android activity lifecycle calls over to an IActivity. Each callback of IActivityContent
 * forwards to the matching onSuper method. View lookup, content setup, UI-thread posting and
 * finish go through the same object. The Activity from getContext also goes to the ResourceIds
 * superclass.
 */
package com.lanrobex.office.powerpoint;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import proguard.annotation.Keep;

@Keep
public class ActivityContent extends ResourceIds implements IActivityContent {

	/**
	 * Every method of the class reaches the host through this field.
	 */
	IActivity activity;

	/**
	 * activity must be non-null, because getContext is called on it before the field is set.
	 */
	public ActivityContent(IActivity activity) {
		super(activity.getContext());
		this.activity = activity;
	}

	/**
	 * The same Activity that was handed to the superclass constructor.
	 */
	public final Activity getActivity() {
		return activity.getContext();
	}

	public final void setContentView(int layoutResID) {
		activity.setContentView(layoutResID);
	}

	public final View findViewById(int id) {
		return activity.findViewById(id);
	}

	public final void runOnUiThread(Runnable action) {
		activity.runOnUiThread(action);
	}

	public final boolean isFinishing() {
		return activity.isFinishing();
	}

	/**
	 * From here down, each override calls only the onSuper method of the same name and does
	 * nothing more.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		activity.onSuperCreate(savedInstanceState);
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		activity.onSuperPostCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		activity.onSuperStart();
	}

	@Override
	public void onRestart() {
		activity.onSuperRestart();
	}

	@Override
	public void onResume() {
		activity.onSuperResume();
	}

	@Override
	public void onPostResume() {
		activity.onSuperPostResume();
	}

	@Override
	public void onNewIntent(Intent newIntent) {
		activity.onSuperNewIntent(newIntent);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		activity.onSuperSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle state) {
		activity.onSuperRestoreInstanceState(state);
	}

	@Override
	public void onPause() {
		activity.onSuperPause();
	}

	@Override
	public void onUserLeaveHint() {
		activity.onSuperUserLeaveHint();
	}

	@Override
	public void onStop() {
		activity.onSuperStop();
	}

	@Override
	public void onDestroy() {
		activity.onSuperDestroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returns whatever the host returns, so the host decides whether the event was handled.
		return activity.onSuperTouchEvent(event);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		activity.onSuperConfigurationChanged(newConfig);
	}

	@Override
	public void finish() {
		// Calls superFinish rather than finish.
		activity.superFinish();
	}

}
