/*
 * GameActivity stores the one implementation here, DefaultPlat, in its static thirdPlat field on
 * creation. DeviceUtil passes the game's calls through it and hands the int, boolean and String
 * answers back.
 */
package org.cocos2dx.javascript;

/** The third-party platform (sign-in, ads, leaderboards, share, pay) that DeviceUtil hands the game's calls to. */
public interface ThirdPlat {
	void onExit();
	void PlatLogin();
	void RqFacebookOn();
	/**
	 * In DeviceUtilTest, DeviceUtil.PopAdvertised(2) arrives here as PopAdvertised(2, true).
	 */
	int PopAdvertised(int type, boolean flag);
	void RpPictureAdv();
	void Login();
	void Rank();
	void Achievement();
	void JoinRankInt(String rankId, int score);
	void JoinRankFloat(String rankId, float score);
	void CompleteAchievement(String achievmentId);
	void share(int type, String url, String content, String image);
	void ShareGame();
	void CloseDownAdv(boolean flag);
	void pay(int paytype, int order, String content);
	void payYj(int paytype, int order, String content);
	void MoreGame();
	void OpenGrade();
	String GetChannelID();
	void SendPlayerInfo(String info);
	void popAD();
	void ShareEx(int type, String url, String content);
	boolean isNeedThirdExit();
	String GetPlatName();
	void ExitCallback();
	boolean IsVideoCached();
	String GetGPS();
	int CheckAdvPop();
}
