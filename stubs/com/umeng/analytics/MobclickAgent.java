// Stand-in for Umeng's analytics agent (an outside analytics service that can't be had here):
// it keeps the sessions, events and errors it is given on this machine and sends nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class MobclickAgent {
	/** What was reported, one line each: "resume ...", "pause ...", "event ...", "error ...". */
	public static final List<String> log = new ArrayList<String>();

	private MobclickAgent() {
	}

	public static void onResume(Context context, String appKey, String channel) {
		log.add("resume " + context.getClass().getSimpleName() + " " + appKey + " " + channel);
	}

	public static void onPause(Context context) {
		log.add("pause " + context.getClass().getSimpleName());
	}

	public static void onEvent(Context context, String eventId, Map<String, String> map) {
		log.add("event " + eventId + " " + map);
	}

	public static void reportError(Context context, Throwable e) {
		log.add("error " + e);
	}
}
