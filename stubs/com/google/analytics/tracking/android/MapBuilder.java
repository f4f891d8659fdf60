// Stand-in for Google Analytics v3: builds a hit as a map of fields.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public final class MapBuilder {
	private final Map<String, String> map = new HashMap<String, String>();

	/**
	 * Private in this stub, unlike Google Analytics v3, whose MapBuilder.set is public.
	 */
	private MapBuilder set(String key, Object value) {
		if (value != null) {
			map.put(key, value.toString());
		}
		return this;
	}

	public static MapBuilder createEvent(String category, String action, String label, Long value) {
		return new MapBuilder().set("&t", "event").set("&ec", category).set("&ea", action).set("&el", label).set("&ev", value);
	}

	public static MapBuilder createException(String description, Boolean fatal) {
		return new MapBuilder().set("&t", "exception").set("&exd", description).set("&exf", fatal);
	}

	public Map<String, String> build() {
		return new HashMap<String, String>(map);
	}
}
