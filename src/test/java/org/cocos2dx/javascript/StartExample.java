/*
 * Runs GameActivity through its full Robolectric lifecycle and prints six preference keys. It
 * asserts nothing, so it fails only if startup throws. A key that init did not write prints as
 * null, the default passed to getString.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the game under Robolectric and prints what DeviceUtil.init stored: mvn test -Dtest=StartExample */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
	@Test
	public void start() {
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		SharedPreferences prefs = activity.getSharedPreferences("zdjoys", Context.MODE_PRIVATE);
		for (String key : new String[] {"channel", "gameid", "model", "imei", "version", "deviceid"})
			System.out.println(key + " = " + prefs.getString(key, null));
	}
}
