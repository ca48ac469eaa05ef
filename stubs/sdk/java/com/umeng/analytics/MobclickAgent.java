package com.umeng.analytics;

import android.content.Context;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the analytics client, whose real one reports to outside servers: it keeps each
 * event it is given, with its map, in the order given.
 */
public class MobclickAgent {
	private static final List<Map.Entry<String, Map<String, String>>> events = new ArrayList<Map.Entry<String, Map<String, String>>>();

	public static synchronized void onEvent(Context context, String eventId, Map<String, String> map) {
		events.add(new AbstractMap.SimpleEntry<String, Map<String, String>>(eventId, new HashMap<String, String>(map)));
	}

	public static synchronized List<Map.Entry<String, Map<String, String>>> getEvents() {
		return new ArrayList<Map.Entry<String, Map<String, String>>>(events);
	}
}
