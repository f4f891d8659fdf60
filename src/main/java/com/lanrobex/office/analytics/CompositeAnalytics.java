/*
 * Fans every hook out to two reporters, calling first and then second with the same arguments. If
 * first throws, second is skipped for that call, and the exception passes up to the Analytics
 * wrapper, which drops it. Both reporters must be non-null, or every call fails.
 */
package com.lanrobex.office.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * 统计工具包装器。
 * 
 */
public final class CompositeAnalytics extends Analytics {
	
	private Analytics first;
	private Analytics second;
	
	public CompositeAnalytics(Analytics first, Analytics second) {
		this.first = first;
		this.second = second;
	}

	@Override
	protected final void onActivityStart(Activity activity) {
		first.onActivityStart(activity);
		second.onActivityStart(activity);
	}

	@Override
	protected final void onResume(Activity activity) {
		first.onResume(activity);
		second.onResume(activity);
	}

	@Override
	protected final void sendEvent(Context context, Product product,
			EventKind event, String id, Map<String, String> map) {
		// The same map object is handed to both reporters without copying.
		first.sendEvent(context, product, event, id, map);
		second.sendEvent(context, product, event, id, map);
	}

	@Override
	protected final void sendException(Context context, Exception e) {
		first.sendException(context, e);
		second.sendException(context, e);
	}

	@Override
	protected final void onPause(Activity activity) {
		first.onPause(activity);
		second.onPause(activity);
	}

	@Override
	protected final void onActivityStop(Activity activity) {
		first.onActivityStop(activity);
		second.onActivityStop(activity);
	}

}
