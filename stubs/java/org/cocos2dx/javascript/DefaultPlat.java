/*
 * Stand-in for the third-party platform (ads, billing, sign-in, leaderboards, share), which is not
 * rebuilt here. Each call is written to the Android log under the tag "ThirdPlat" and gets the answer
 * of a platform that has none of these services: no ad, unpaid, signed out, no exit dialog.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class DefaultPlat implements ThirdPlat {
	private static final String TAG = "ThirdPlat";
	private final Activity activity;

	public DefaultPlat(Activity activity) {
		this.activity = activity;
	}

	private static void log(String call, Object... args) {
		Log.i(TAG, call + Arrays.toString(args));
	}

	@Override public void onExit() { log("onExit"); activity.finish(); }
	@Override public void PlatLogin() { log("PlatLogin"); }
	@Override public void RqFacebookOn() { log("RqFacebookOn"); }
	@Override public int PopAdvertised(int type, boolean flag) { log("PopAdvertised", type, flag); return 0; }
	@Override public void RpPictureAdv() { log("RpPictureAdv"); }
	@Override public void Login() { log("Login"); }
	@Override public void Rank() { log("Rank"); }
	@Override public void Achievement() { log("Achievement"); }
	@Override public void JoinRankInt(String rankId, int score) { log("JoinRankInt", rankId, score); }
	@Override public void JoinRankFloat(String rankId, float score) { log("JoinRankFloat", rankId, score); }
	@Override public void CompleteAchievement(String achievmentId) { log("CompleteAchievement", achievmentId); }
	@Override public void share(int type, String url, String content, String image) { log("share", type, url, content, image); }
	@Override public void ShareGame() { log("ShareGame"); }
	@Override public void CloseDownAdv(boolean flag) { log("CloseDownAdv", flag); }
	@Override public void pay(int paytype, int order, String content) { log("pay", paytype, order, content, "unpaid"); }
	@Override public void payYj(int paytype, int order, String content) { log("payYj", paytype, order, content, "unpaid"); }
	@Override public void MoreGame() { log("MoreGame"); }
	@Override public void OpenGrade() { log("OpenGrade"); }
	@Override public void SendPlayerInfo(String info) { log("SendPlayerInfo", info); }
	@Override public void popAD() { log("popAD"); }
	@Override public void ShareEx(int type, String url, String content) { log("ShareEx", type, url, content); }
	@Override public boolean isNeedThirdExit() { log("isNeedThirdExit"); return false; }
	@Override public void ExitCallback() { log("ExitCallback"); }
	@Override public boolean IsVideoCached() { log("IsVideoCached"); return false; }
	@Override public String GetGPS() { log("GetGPS"); return ""; }
	@Override public int CheckAdvPop() { log("CheckAdvPop"); return 0; }
	@Override public String GetPlatName() { log("GetPlatName"); return "DefaultPlat"; }

	@Override
	public String GetChannelID() {
		log("GetChannelID");
		return activity.getSharedPreferences("zdjoys", Context.MODE_PRIVATE).getString("channel", "");
	}
}
