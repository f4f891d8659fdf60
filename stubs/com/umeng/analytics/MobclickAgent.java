// Stand-in for Umeng's analytics agent (an outside analytics service that can't be had here):
// it takes the sessions, events and errors it is given and does nothing with them.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public final class MobclickAgent {
	private MobclickAgent() {
	}

	public static void onResume(Context context, String appKey, String channel) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId, Map<String, String> map) {
	}

	public static void reportError(Context context, Throwable e) {
	}
}
