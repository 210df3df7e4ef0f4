/*
 * Stand-in for the analytics library's MapBuilder, which no registry here serves. Only the
 * members the app calls: an event hit as a map of its fields.
 */
package com.google.analytics.tracking.android;

import java.util.LinkedHashMap;
import java.util.Map;

public class MapBuilder {

	private final Map<String, String> fields = new LinkedHashMap<String, String>();

	public static MapBuilder createEvent(String category, String action, String label, Long value) {
		MapBuilder builder = new MapBuilder();
		builder.fields.put("category", category);
		builder.fields.put("action", action);
		builder.fields.put("label", label);
		if (value != null)
			builder.fields.put("value", value.toString());
		return builder;
	}

	public Map<String, String> build() {
		return fields;
	}
}
