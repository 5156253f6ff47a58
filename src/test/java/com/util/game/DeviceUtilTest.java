/*
 * Builds GameActivity with Robolectric before each test, so DeviceUtil.init has run, then checks
 * DeviceUtil's static calls by their effects. Those effects are the zdjoys preferences, shadowed
 * system services, started activities, scheduled alarms and Android log lines. DefaultPlat writes
 * each platform call under ThirdPlat and the TalkingData classes write under TalkingData.
 * messages(tag) turns those entries into the strings compared here.
 */
package com.util.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.javascript.GameActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilTest {
	private GameActivity activity;
	private SharedPreferences prefs;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		prefs = activity.getSharedPreferences("zdjoys", Context.MODE_PRIVATE);
	}

	/**
	 * Collects the message text of every log entry under tag in logged order, dropping level and
	 * throwable.
	 */
	private static List<String> messages(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			messages.add(item.msg);
		return messages;
	}

	@Test
	public void startStoresTheDeviceInPrefs() {
		assertEquals("official", prefs.getString("channel", null));
		assertEquals("LG_Dolls", prefs.getString("gameid", null));
		assertEquals("2", prefs.getString("version", null));
		assertEquals("123456789", prefs.getString("imei", null));
		assertTrue(prefs.getString("deviceid", "").matches("[0-9A-F]{32}"));
		assertFalse(prefs.getBoolean("is_downloading", true));
		assertTrue(GameActivity.thirdPlat != null);
	}

	@Test
	public void deviceAndAppInfo() {
		ShadowBuild.setModel("Doll Phone");
		// The space in the model is dropped: "Doll Phone" comes back as DollPhone followed by ,15.
		assertEquals("DollPhone,15", DeviceUtil.getDeviceInfo());
		String withoutImei = DeviceUtil.getDeviceId();
		// Setting an IMEI changes getDeviceId, so the id depends on the IMEI while staying 32
		// uppercase hex digits.
		shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
		assertEquals("860000000000001", DeviceUtil.getImei());
		assertTrue(DeviceUtil.getDeviceId().matches("[0-9A-F]{32}"));
		assertNotEquals(withoutImei, DeviceUtil.getDeviceId());
		assertEquals(2, DeviceUtil.getVersionCode());
		assertEquals("1.1", DeviceUtil.getVersionName());
		assertEquals(activity.getFilesDir().getAbsolutePath(), DeviceUtil.getSDPath());
		assertEquals("update.gamehost.example", DeviceUtil.GetUpdateUrl());
	}

	@Test
	public void reCheckPayHandsEachOrderToTheEngineThenEmptiesThem() {
		// Orders are type;id pairs joined by &. "3;A100&5;B200" gives two engine calls, 3 A100
		// then 5 B200, logged under cocos2djs, and the stored list is then emptied.
		prefs.edit().putString("ordersuccess", "3;A100&5;B200").commit();
		DeviceUtil.ReCheckPay();
		assertEquals(Arrays.asList("nativeRePayCheck 3 A100", "nativeRePayCheck 5 B200"), messages("cocos2djs"));
		assertEquals("", prefs.getString("ordersuccess", null));
	}

	@Test
	public void checkPacketAsksThePackageManager() {
		PackageInfo friend = new PackageInfo();
		friend.packageName = "com.example.friend";
		shadowOf(activity.getPackageManager()).installPackage(friend);
		assertTrue(DeviceUtil.CheckPacket("com.example.friend"));
		assertFalse(DeviceUtil.CheckPacket("com.example.stranger"));
	}

	@Test
	public void setClipboardCopiesTheText() {
		DeviceUtil.SetClipboard("room 4711");
		ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
		assertEquals("room 4711", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void openURLAndOpenUpUrlStartAView() {
		DeviceUtil.openURL("https://game.example/news");
		DeviceUtil.OpenUpUrl("https://game.example/update");
		for (String url : new String[] {"https://game.example/update", "https://game.example/news"}) {
			Intent view = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(Uri.parse(url), view.getData());
		}
	}

	@Test
	public void restartSetsTheRelaunchAlarmFinishesAndExits() {
		// Allows every permission check but turns System.exit into a SecurityException, so
		// Restart's exit is caught instead of ending the test JVM. The finally block removes it
		// for later tests.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			DeviceUtil.Restart();
			fail("the process did not exit");
		} catch (SecurityException exit) {
			assertEquals("exit 0", exit.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		AlarmManager alarms = activity.getSystemService(AlarmManager.class);
		// After the caught exit, the alarm that Restart left behind carries an intent for
		// GameActivity, and the activity was finished.
		Intent relaunch = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(GameActivity.class.getName(), relaunch.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void logEventReportsWhatEachBranchBuilds() {
		// war_start logs onBegin and an event. war_end with star 0 logs onFailed and with star 3
		// logs onCompleted, each followed by war_use_time with sec as time. gold_add becomes
		// onReward 50.0. pay_rq's type and price become iapId 6 and 12.0 CNY, with the channel as
		// payment type. The non-JSON rank_chg logs nothing under TalkingData. Map keys print
		// sorted because onEvent copies them into a TreeMap.
		DeviceUtil.LogEvent("war_start", "{\"type\":\"p3\",\"plane\":\"jet\"}");
		DeviceUtil.LogEvent("war_end", "{\"type\":\"p1\",\"sec\":30,\"star\":0}");
		DeviceUtil.LogEvent("war_end", "{\"type\":\"p2\",\"sec\":40,\"star\":3}");
		DeviceUtil.LogEvent("gold_add", "{\"count\":50,\"desc\":\"daily\"}");
		DeviceUtil.LogEvent("pay_rq", "{\"type\":6,\"price\":12,\"order\":\"O1\"}");
		DeviceUtil.LogEvent("rank_chg", "{\"rank\":9}");
		DeviceUtil.LogEvent("rank_chg", "not json");
		assertEquals(Arrays.asList(
				"onBegin p3", "onEvent war_start:p3 {type=type:p3}",
				"onFailed p1 start 0", "onEvent war_end {star=star:0, type=type:p1}", "onEvent war_use_time {time=30, type=p1}",
				"onCompleted p2", "onEvent war_end {star=star:3, type=type:p2}", "onEvent war_use_time {time=40, type=p2}",
				"onReward 50.0 daily", "onEvent gold_add {amount=50, reason=daily}",
				"onChargeRequest O1 6 12.0 CNY 0.0 official",
				"onEvent rank_chg {rank=rank9}"), messages("TalkingData"));
		// The calls above also produce three popAD platform calls.
		assertEquals(Arrays.asList("popAD[]", "popAD[]", "popAD[]"), messages("ThirdPlat"));
	}

	@Test
	public void writeFileToSDAppendsADatedLineOnlyWhenMounted() throws Exception {
		// Records whether the log already existed, so the test deletes only a file it created.
		File log = new File("/sdcard/userlog.log");
		boolean existed = log.exists();
		long before = log.length();
		// External storage starts unmounted here, so nothing is appended.
		DeviceUtil.writeFileToSD("alice", "not mounted");
		assertEquals(before, log.length());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DeviceUtil.writeFileToSD("alice", "won a doll");
		List<String> lines = Files.readAllLines(log.toPath());
		// The appended line is the date and time, five spaces, the user, a row of equals signs and
		// then the text.
		assertTrue(lines.get(lines.size() - 1)
				.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d     alice============won a doll"));
		if (!existed) {
			log.delete();
			log.getParentFile().delete();
		}
	}

	@Test
	public void deleteDirDeletesItsFilesThenTheFolder() throws Exception {
		File dir = new File(activity.getCacheDir(), "old");
		dir.mkdirs();
		new File(dir, "a.log").createNewFile();
		new File(dir, "b.log").createNewFile();
		// File.delete fails on a non-empty directory, so the folder can go only after a.log and
		// b.log.
		DeviceUtil.deleteDir(dir.getPath());
		assertFalse(dir.exists());
	}

	@Test
	public void platformCallsReachThirdPlatAndItsAnswersComeBack() {
		// pay's first argument does not reach the platform: pay(1, 9, 77, "gems") logs pay[9, 77,
		// gems, unpaid], and with no payment ordersuccess stays empty.
		DeviceUtil.pay(1, 9, 77, "gems");
		assertEquals(0, DeviceUtil.PopAdvertised(2));
		// GetChannelID goes through the platform, which reads channel from the zdjoys preferences.
		assertEquals("official", DeviceUtil.GetChannelID());
		DeviceUtil.JoinRankFloat("weekly", 2.5f);
		// exit ends in the platform's onExit, which finishes the activity.
		DeviceUtil.exit();
		assertEquals(Arrays.asList("pay[9, 77, gems, unpaid]", "PopAdvertised[2, true]", "GetChannelID[]",
				"JoinRankFloat[weekly, 2.5]", "onExit[]"), messages("ThirdPlat"));
		assertEquals("", prefs.getString("ordersuccess", ""));
		assertTrue(activity.isFinishing());
	}
}
