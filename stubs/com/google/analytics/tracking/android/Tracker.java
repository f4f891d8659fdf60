// Stand-in for Google Analytics v3: keeps the hits it is sent.
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tracker {
	public final List<Map<String, String>> sent = new ArrayList<Map<String, String>>();

	public void send(Map<String, String> hit) {
		sent.add(hit);
	}
}
