/*
 * Each start from the repeating alarm reads two flags in the zdjoys preferences. is_stop_service
 * cancels the alarm and stops the service. is_downloading keeps a start from launching a second
 * download while one runs. The download thread clears is_downloading and sets is_stop_service when
 * it ends, whether or not the fetch succeeded.
 */
package com.util.game;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import java.io.File;

/** Started by the polling alarm of DeviceUtil.ShowAdvert: downloads the advertised APK into /zdjoys. */
public class DownService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final SharedPreferences prefs = getSharedPreferences("zdjoys", MODE_PRIVATE);
		if (prefs.getBoolean("is_stop_service", false)) {
			MyAlarmManager.stopPollingService(this, DownService.class);
			stopSelf();
		} else if (!prefs.getBoolean("is_downloading", false)) {
			// Committed before the thread starts, so the next alarm start already sees the flag.
			prefs.edit().putBoolean("is_downloading", true).commit();
			final String url = intent.getStringExtra("url");
			new Thread(new Runnable() {
				@Override
				public void run() {
					SharedPreferences.Editor editor = prefs.edit();
					try {
						File dir = new File(Environment.getExternalStorageDirectory() + "/zdjoys");
						dir.mkdirs();
						// For example, .../games/advertised.apk is saved and recorded as
						// advertised.apk.
						String filename = Uri.parse(url).getLastPathSegment();
						HttpUtil.download(url, new File(dir, filename));
						editor.putString("downloadname", filename);
					} catch (Exception e) {
						Log.e("DownService", "download of " + url + " failed", e);
					}
					editor.putBoolean("is_downloading", false);
					editor.putBoolean("is_stop_service", true);
					editor.commit();
				}
			}).start();
		}
		return START_NOT_STICKY;
	}
}
