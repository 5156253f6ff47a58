/*
 * ShowAdvert schedules the polling alarm, poll() replays that alarm's intent into a DownService,
 * and the service fetches the test APK from a local HttpServer. The handler waits on the serve
 * latch until awaitDownload releases it, so a test can check state while the download is in
 * flight. CheckAdvertOk and RqInstallAdvPk are then checked against the file under external
 * storage and the preferences DownService updated.
 */
package com.util.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import org.cocos2dx.javascript.GameActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/** ShowAdvert, DownService, CheckAdvertOk and RqInstallAdvPk against an APK served on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class AdvertTest {
	private static final String PKG = "com.example.advertised";
	/**
	 * Held at one until awaitDownload counts it down; after that, requests are served at once.
	 */
	private final CountDownLatch serve = new CountDownLatch(1);
	private HttpServer server;
	private byte[] apk;
	private String url;
	private GameActivity activity;
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		try (InputStream in = getClass().getResourceAsStream("/advert.apk")) {
			apk = in.readAllBytes();
		}
		// Port 0 lets the system choose a free port, which is read back into url below.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/games/advertised.apk", exchange -> {
			try {
				serve.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			exchange.sendResponseHeaders(200, apk.length);
			exchange.getResponseBody().write(apk);
			exchange.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/games/advertised.apk";
		// setup() runs the activity through onCreate, so DeviceUtil.init has run and thirdPlat is
		// set before each test.
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		prefs = activity.getSharedPreferences("zdjoys", Context.MODE_PRIVATE);
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private ShadowAlarmManager alarms() {
		return shadowOf(activity.getSystemService(AlarmManager.class));
	}

	/** What the host does when the polling alarm fires. */
	private void poll() {
		// Robolectric never fires alarms by itself, so this takes the scheduled alarm's saved
		// intent, with its url extra, and starts DownService with it. With no alarm scheduled, the
		// null alarm throws here.
		Intent intent = shadowOf(alarms().peekNextScheduledAlarm().operation).getSavedIntent();
		Robolectric.buildService(DownService.class, intent).create().startCommand(0, 1);
	}

	private void awaitDownload() throws InterruptedException {
		serve.countDown();
		// Polls at most 200 times at 25 ms, about 5 s. The default of true makes a missing flag
		// fail the assertion as well.
		for (int i = 0; i < 200 && prefs.getBoolean("is_downloading", false); i++)
			Thread.sleep(25);
		assertFalse(prefs.getBoolean("is_downloading", true));
	}

	private void download() throws InterruptedException {
		DeviceUtil.ShowAdvert(7, 0, "download", url, PKG);
		poll();
		awaitDownload();
	}

	private static File downloadedApk() {
		return new File(Environment.getExternalStorageDirectory() + "/zdjoys/advertised.apk");
	}

	@Test
	public void showAdvertDownloadsTheApkOnceThroughThePollingService() throws Exception {
		assertFalse(DeviceUtil.ShowAdvert(7, 0, "download", url, PKG));
		assertEquals("click_pic", prefs.getString("adtype", null));
		poll();
		assertTrue(prefs.getBoolean("is_downloading", false));
		// A second advert while the first download runs must leave the stored package name
		// unchanged.
		DeviceUtil.ShowAdvert(8, 2, "download", url, "com.example.other");
		assertEquals(PKG, prefs.getString("s_packagename", null));
		awaitDownload();
		assertArrayEquals(apk, Files.readAllBytes(downloadedApk().toPath()));
		assertEquals("advertised.apk", prefs.getString("downloadname", null));
		// is_stop_service is now set, so this start cancels the alarm.
		poll();
		assertNull(alarms().peekNextScheduledAlarm());
	}

	@Test
	public void showAdvertStoresTheAdIdButForOpenwx() {
		DeviceUtil.ShowAdvert(11, 0, "openbackurl", url, PKG);
		// openwx does not store its id, so adid stays 11 from the call before; none of these types
		// schedules polling.
		DeviceUtil.ShowAdvert(12, 0, "openwx", url, PKG);
		assertEquals("11", prefs.getString("adid", null));
		DeviceUtil.ShowAdvert(13, 0, "open", url, PKG);
		assertEquals("13", prefs.getString("adid", null));
		assertNull(alarms().peekNextScheduledAlarm());
	}

	@Test
	public void checkAdvertOkFollowsDownloadThenInstall() throws Exception {
		// CheckAdvertOk gives 0 before any download, 1 once this package's APK is on disk, and 2
		// once the package is installed; other packages stay at 0.
		assertEquals(0, DeviceUtil.CheckAdvertOk(PKG));
		download();
		assertEquals(1, DeviceUtil.CheckAdvertOk(PKG));
		assertEquals(0, DeviceUtil.CheckAdvertOk("com.example.other"));
		PackageInfo installed = new PackageInfo();
		installed.packageName = PKG;
		shadowOf(activity.getPackageManager()).installPackage(installed);
		assertEquals(2, DeviceUtil.CheckAdvertOk(PKG));
	}

	@Test
	public void rqInstallAdvPkStartsTheInstallerOnTheDownloadedApk() throws Exception {
		DeviceUtil.RqInstallAdvPk(7, PKG);
		// Nothing has been downloaded yet, so no installer starts.
		assertNull(shadowOf(activity).getNextStartedActivity());
		download();
		DeviceUtil.RqInstallAdvPk(7, PKG);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(downloadedApk()), install.getData());
	}
}
