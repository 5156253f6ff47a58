/*
 * Stand-in for the TalkingData game-analytics SDK, which no registry serves: every report is written
 * as one line to the Android log under the tag "TalkingData".
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class TalkingDataGA {
	static final String TAG = "TalkingData";

	static void report(String line) {
		Log.i(TAG, line);
	}

	/**
	 * The SDK sends the event to TalkingData; this stub only logs it, with keys sorted by the
	 * TreeMap.
	 */
	public static void onEvent(String eventId, Map<String, ?> values) {
		report("onEvent " + eventId + " " + new TreeMap<String, Object>(values));
	}

	/** An id made once for the device and kept in the app's preferences. */
	public static String getDeviceId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("tdga", Context.MODE_PRIVATE);
		String id = prefs.getString("deviceid", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString("deviceid", id).commit();
		}
		return id;
	}
}
