/*
 * Reports through Umeng's MobclickAgent. Sessions follow resume and pause, using the app key and
 * the channel's channelName, while start and stop are no-ops. Each event uses the product label as
 * its event id and carries the event kind and id as extra attributes.
 */
package com.lanrobex.office.analytics;

import android.app.Activity;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计工具包装器。
 * 
 */
public final class UmengAnalytics extends Analytics {

	/** Analytics's account id.  */
	private String appKey;

	/** Analytics's channel type.  */
	private com.lanrobex.build.BuildChannel.ChannelType channel;
	
	public UmengAnalytics(String appKey, com.lanrobex.build.BuildChannel.ChannelType channel) {
		this.appKey = appKey;
		this.channel = channel;
	}

	@Override
	protected final void onActivityStart(Activity activity) {
	}

	@Override
	protected final void onActivityStop(Activity activity) {
	}

	@Override
	protected final void onResume(Activity activity) {
		MobclickAgent.onResume(activity, appKey, channel.channelName);
	}

	@Override
	protected final void onPause(Activity activity) {
		MobclickAgent.onPause(activity);
	}
		
	@Override
	protected final void sendEvent(Context context, Product product,
			EventKind event, String id, Map<String, String> map) {
		// Copies into a new map so the caller's map is never modified. A null map yields only the
		// two fixed keys, which overwrite any caller entries with the same names.
		HashMap<String, String> map2 = new HashMap<String, String>();
		if (map != null)
			map2.putAll(map);
		map2.put("__EVENT__", event.toString());
		map2.put("__COMPANY__", id);
		MobclickAgent.onEvent(context, product.toString(), map2);
	}

	@Override
	protected final void sendException(Context context, Exception e) {
		MobclickAgent.reportError(context, e);
	}

}
