/*
 * Reports to Google Analytics. Activity start and stop go to the EasyTracker for the activity, and
 * resume and pause do nothing. Events go to the tracker for the stored tracking id. Exceptions go
 * to EasyTracker as non-fatal exception hits.
 */
package com.lanrobex.office.analytics;

import android.app.Activity;
import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.StandardExceptionParser;
import com.google.analytics.tracking.android.Tracker;

import java.util.Map;

/**
 * 统计工具包装器。
 * 
 */
public final class GoogleAnalyticsReporter extends Analytics {

	/** Google Analytics's account id.  */
	private String trackingId;
	
	public GoogleAnalyticsReporter(String trackingId) {
		this.trackingId = trackingId;
	}

	@Override
	protected final void onActivityStart(Activity activity) {
		EasyTracker easyTracker = EasyTracker.getInstance(activity);

		easyTracker.activityStart(activity);
	}

	@Override
	protected final void onActivityStop(Activity activity) {
		EasyTracker easyTracker
			= EasyTracker.getInstance(activity);

		easyTracker.activityStop(activity);
	}

	@Override
	protected final void onResume(Activity activity) {
	}

	@Override
	protected final void onPause(Activity activity) {
	}
		
	@Override
	protected final void sendEvent(Context context, Product product,
			EventKind event, String id, Map<String, String> map) {
		String trackingId = this.trackingId;
		Tracker defaultTracker
			= GoogleAnalytics.getInstance(context).getTracker( trackingId);
		// The event category is the product label, the action is the event label and the label is
		// the id, with no value.
		defaultTracker.send(MapBuilder
			    .createEvent(product.toString(), event.toString(), id, null)
			    .build()
			);
	}

	@Override
	protected final void sendException(Context context, Exception e) {
		EasyTracker easyTracker = EasyTracker.getInstance(context);

		StandardExceptionParser parser
			= new StandardExceptionParser(context, null);

		// The library's standard parser builds the description from the current thread's name and
		// the exception.
		String exceptionDescription
			= parser.getDescription(
			Thread.currentThread().getName(),
			e);

		// false marks the hit as non-fatal; this goes through EasyTracker rather than the tracker
		// for trackingId.
		easyTracker.send(MapBuilder
			.createException(
			exceptionDescription,
			false)
			.build()
			);
	}

}
