// Stand-in for Google Analytics v3: takes the hits it is sent and sends nothing.
package com.google.analytics.tracking.android;

import java.util.Map;

public class Tracker {
	public void send(Map<String, String> hit) {
	}
}
