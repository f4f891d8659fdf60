/*
 * Fixes at build time the store this app is built for, and creates one static analytics object
 * that combines an Umeng reporter, given the channel, with a Google Analytics reporter.
 */
package com.lanrobex.build;

import com.lanrobex.office.analytics.Analytics;
import com.lanrobex.office.analytics.CompositeAnalytics;
import com.lanrobex.office.analytics.GoogleAnalyticsReporter;
import com.lanrobex.office.analytics.UmengAnalytics;

/**
 * The store this build is made for, and the analytics it reports to.
 */
public final class BuildChannel {
	public enum ChannelType {
		Google("google"),
		Amazon("amazon");

		public final String channelName;

		ChannelType(String channelName) {
			this.channelName = channelName;
		}
	}

	/**
	 * Declared before analytics, which reads it while the class initialises.
	 */
	public static final ChannelType current = ChannelType.Google;

	public static final Analytics analytics = new CompositeAnalytics(
			new UmengAnalytics("office", current), new GoogleAnalyticsReporter("UA-00000000-0"));

	private BuildChannel() {
	}
}
