/*
 * Starts a service on a repeating alarm and cancels that alarm again. Both methods build the
 * PendingIntent from the same component and request code 0. Intent matching ignores extras, so
 * stop finds the alarm even without the url.
 */
package com.util.game;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class MyAlarmManager {
	/** Starts the service cls now and then every seconds seconds, with the URL as the extra "url". */
	public static void startPollingService(Context context, int seconds, Class<?> cls, String url) {
		Intent intent = new Intent(context, cls);
		intent.putExtra("url", url);
		// The first run is immediate, and seconds * 1000L is computed as a long so that large
		// intervals cannot overflow int.
		alarmManager(context).setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(),
				seconds * 1000L, pendingService(context, intent));
	}

	public static void stopPollingService(Context context, Class<?> cls) {
		alarmManager(context).cancel(pendingService(context, new Intent(context, cls)));
	}

	private static AlarmManager alarmManager(Context context) {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	private static PendingIntent pendingService(Context context, Intent intent) {
		return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
}
