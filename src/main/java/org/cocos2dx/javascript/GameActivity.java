/*
 * Loads the cocos2djs native library with the class; onCreate stores a DefaultPlat in the static
 * thirdPlat, then calls DeviceUtil.init.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;

import com.util.game.DeviceUtil;

public class GameActivity extends Activity {
	public static ThirdPlat thirdPlat;

	static {
		System.loadLibrary("cocos2djs");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		thirdPlat = new DefaultPlat(this);
		DeviceUtil.init(this);
	}
}
