/*
 * Static bridge between the game's script layer and Android. init stores a context, reads the
 * channel from manifest metadata and seeds the "zdjoys" preferences, and every other method reads
 * that shared static state. Platform features such as login, pay, share, ads and ranks are
 * forwarded to GameActivity.thirdPlat. Other methods query the package manager, launch intents,
 * hash a device fingerprint, replay saved orders to native code and turn named game events with
 * JSON parameters into TalkingData analytics calls. init must run first, because nearly every
 * method dereferences sContext or sharedPreferences.
 */
package com.util.game;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.io.File;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.GameActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static state, so one context and one preferences file are shared by every caller in
 * the process.
 */
public class DeviceUtil {
	/**
	 * Package of the system download provider; ShowAdvert passes it to CheckPacket before an ad
	 * action is handled.
	 */
	private static final String DOWNLOAD_MANAGER_PACKAGE_NAME = "com.android.providers.downloads";
	public static final int SCANER_CODE = 1005;
	/**
	 * The private "zdjoys" preferences file opened in init; null until init has run.
	 */
	public static SharedPreferences sharedPreferences;

    private static int num;
    
    /**
     * Context passed to init; Restart casts it to Activity, so on that path it must be an
     * Activity.
     */
    private static Context sContext;
    /**
     * Read from the TD_CHANNEL manifest metadata in init; stays empty if that lookup fails, and is
     * sent as the channel of every pay_rq charge request.
     */
    private static String TD_Channel = ""; 
	
    public static String provinces = "";
	public static String scity = "";
	
	/**
	 * Sets up shared state for the whole class and overwrites the device and session keys in
	 * preferences on every launch, so values from an older run never survive into this one.
	 */
	public static void init(Context ctx) {
		// Preferences and context are assigned first because getImei, getDeviceId and
		// getVersionCode below all read sContext.
		sharedPreferences = ctx.getSharedPreferences("zdjoys", Context.MODE_PRIVATE);
		sContext = ctx;
		try {
			String packageName  = sContext.getPackageName();			
			// GET_META_DATA is required, otherwise the metaData bundle of the returned
			// ApplicationInfo is not populated.
			ApplicationInfo appInfo = sContext.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			TD_Channel  = appInfo.metaData.getString("TD_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		HttpUtil.init(ctx);
		
		// Clears the download and touch flags each launch, so a stale true left by an earlier
		// process cannot make ShowAdvert refuse new downloads.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("touch", false);
		editor.putBoolean("is_downloading", false);
		editor.putBoolean("is_stop_service", false);		
		editor.putString("channel", TD_Channel);
		editor.putString("gameid", "LG_Dolls");
		editor.putString("model", getDeviceInfo());
		editor.putString("imei", getImei());
		editor.putString("version", ""+getVersionCode());
		editor.putString("deviceid", getDeviceId());		
		editor.putString("packagename", "");
		editor.putString("downloadname", "");	
		// commit writes synchronously, so the values are on disk before init returns and other
		// readers start.
		editor.commit();
	}

	/**
	 * Replays paid orders stored as "payid;order" entries joined by "&". For example
	 * "3;A100&5;B200" calls nativeRePayCheck(3, "A100"), waits two seconds, then calls
	 * nativeRePayCheck(5, "B200") and waits again. This blocks the calling thread about two
	 * seconds per stored order.
	 */
	public static void ReCheckPay(){
		String orders = sharedPreferences.getString("ordersuccess", "");
		if(!orders.equals("")){
			String[] uorders = orders.split("&");
			for (int i = 0; i < uorders.length; i++){
				String order = uorders[i];
				String[] secs = order.split(";");
				// The payid part must parse as an int; a malformed entry throws here before the
				// stored list is cleared.
				DeviceUtil.nativeRePayCheck(Integer.parseInt(secs[0]), secs[1]);
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		// The list is cleared after the loop, so each stored order is replayed once per call; an
		// empty list just rewrites "".
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("ordersuccess", "");	
		editor.commit();
	}
	
	private static boolean canDownloadState() {
	    try {
	        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
	        intent.setData(Uri.parse("package:" + DOWNLOAD_MANAGER_PACKAGE_NAME));
	        sContext.startActivity(intent);
	        return true;
	    } catch (Exception e) {
	    	e.printStackTrace();
	        return false;
	    }
	}
	
	/**
	 * Always returns false, whatever the action. It records the ad id, and for "download" also
	 * records the ad type, the target package and a touch flag, then starts DownService polling
	 * with the urls. "openbackurl" only logs the urls and saves the id, "openwx" returns without
	 * committing so the id is discarded, and any other action just saves the id.
	 */
	public static boolean ShowAdvert(int advid, int type, String action, String urls, String packagename){
		CheckPacket(DOWNLOAD_MANAGER_PACKAGE_NAME);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("adid", ""+advid);
		if (action.trim().equals("download")){
			boolean isDownloading = sharedPreferences.getBoolean("is_downloading", false);
			// While a download is in progress the request returns without committing, so even the
			// ad id is not saved.
			if (isDownloading)
				return false;
			else {
					// A type of 0 is stored as "click_pic"; any other number is stored as its
					// decimal text, for example 3 as "3".
					if (type == 0)
						editor.putString("adtype", "click_pic");
					else 
						editor.putString("adtype", ""+type);
					editor.putString("s_packagename",""+packagename);					
					editor.putBoolean("touch", true);	
					editor.putBoolean("is_stop_service", false);		
					// Committed before the polling service is started, so the new flags are
					// already on disk when it runs.
					editor.commit();				
					MyAlarmManager.startPollingService(sContext, 1, DownService.class, urls);					
			}
		} else if (action.trim().equals("openbackurl")){					
			Log.e("--ss", urls);
			editor.commit();
		} else if (action.trim().equals("openwx")){					
			return false;
		} else {
			editor.commit();
		}	
		return false;
	}		
	
	/*
	 * 0.未下载 1.已下载 待安装 2.已安装
	 */
	public static int CheckAdvertOk(String packname){
		// Result codes: 2 if the package is installed; 1 if an APK in the zdjoys download folder
		// has that package name; 0 otherwise, including when any exception occurs during the scan.
		boolean installed = CheckPacket(packname);
		if (installed)
			return 2;
		else {
			try {
				// Same folder that RqInstallAdvPk searches, under the external storage root.
				File downloadDir = new File(Environment.getExternalStorageDirectory() +"/zdjoys");
				File[] files =downloadDir.listFiles();
				for (int i = 0; i < files.length; i++) {
					// Directories are skipped. Each file is parsed as an APK, and files that are
					// not APKs yield no package info, so they never match.
					if (!files[i].isDirectory()){
						String filename = files[i].getName();						
						boolean matches = getUninatllApkInfo(sContext, Environment.getExternalStorageDirectory() +"/zdjoys/"+ filename, packname);
						if (matches)
							return 1;
					}
				}
				return 0;
			} catch (Exception e) {
				return 0;
			}
		}
	}
		
	/**
	 * Parses an archive without installing it. Returns true only when parsing succeeds and the
	 * archive's package name equals packname exactly; a null result or any exception gives false.
	 */
	public static boolean getUninatllApkInfo(Context context,String archiveFilePath,String packname){
		boolean matches = false;
		try {
			PackageManager pm = context.getPackageManager();
			Log.e("archiveFilePath", archiveFilePath);
			// Only packageName is read from the result; the activity flag just sets how much the
			// parser collects.
			PackageInfo info = pm.getPackageArchiveInfo(archiveFilePath, PackageManager.GET_ACTIVITIES);
			if(info != null){
				if (info.packageName.equals(packname))
					matches = true;
				else
					matches = false;
			}
		} catch (Exception e){
			
		}	
		return matches;
	}
	
	/**
	 * Opens the system installer for every APK in the zdjoys folder whose package name matches, so
	 * several matching files open several installer screens. A missing or unreadable folder lists
	 * as null, and nothing happens.
	 */
	public static void RqInstallAdvPk(int advid, String packname){
		File downloadDir = new File(Environment.getExternalStorageDirectory() +"/zdjoys");
		File[] files =downloadDir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			if (!files[i].isDirectory()){
				String filename = files[i].getName();
				boolean matches = getUninatllApkInfo(sContext, Environment.getExternalStorageDirectory() +"/zdjoys/"+ filename, packname);
				if (matches){
					File file = new File(Environment.getExternalStorageDirectory() +"/zdjoys/"+filename);
					Intent intent = new Intent(Intent.ACTION_VIEW);  
					// NEW_TASK lets the installer start even when sContext is not an Activity
					// context.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
		    		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		    		sContext.startActivity(intent);
				}
			}
        }
	}

	/**
	 * Joins model and release with a comma and strips all spaces; for example model "Model X" and
	 * release "8.1.0" give "ModelX,8.1.0".
	 */
	public static String getDeviceInfo(){
		return (Build.MODEL+ "," + Build.VERSION.RELEASE).replace(" ", "");
	}
	
	/**
	 * Replaces the current clipboard contents with a plain-text clip that has no label.
	 */
	public static void SetClipboard(String text){
		ClipboardManager clipboard = (ClipboardManager) sContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(null, text);
        //把数据放到剪贴板
        clipboard.setPrimaryClip(clip);
	}
	
	/**
	 * This and the following platform methods only delegate to GameActivity.thirdPlat, which must
	 * be set before any of them is called.
	 */
	public static void exit(){
		GameActivity.thirdPlat.onExit();
	}
	
	public static void PlatLogin(){
		GameActivity.thirdPlat.PlatLogin();
	}
	
	public static void RqFacebookOn(){
		GameActivity.thirdPlat.RqFacebookOn();
	}
	
	public static int PopAdvertised(int type){
		// The one-argument form always passes true as the flag.
		return DeviceUtil.PopAdvertised(type, true);
	}
	
	public static int PopAdvertised(int type, boolean flag){
		return GameActivity.thirdPlat.PopAdvertised(type, flag);
	}
	
	public static void RpPictureAdv(){
		GameActivity.thirdPlat.RpPictureAdv();
	}
	
	public static void Login(){
		GameActivity.thirdPlat.Login();
	}
	
	public static void Rank() {
		GameActivity.thirdPlat.Rank();
    }
    
    public static void Achievement() {
    	GameActivity.thirdPlat.Achievement();
    }
    
    public static void JoinRankInt(String rankId, int score) {
    	GameActivity.thirdPlat.JoinRankInt(rankId, score);
    }
    
    public static void JoinRankFloat(String rankId, float score) {
    	GameActivity.thirdPlat.JoinRankFloat(rankId, score);
    }
    
    public static void CompleteAchievement(String achievmentId) {
    	GameActivity.thirdPlat.CompleteAchievement(achievmentId);
    }
	
	public static void share(int type, String url, String content, String image){
		GameActivity.thirdPlat.share(type, url, content, image);
	}
	
	public static void ShareGame(){
		GameActivity.thirdPlat.ShareGame();
	}
	
	public static void CloseDownAdv(boolean flag){
		GameActivity.thirdPlat.CloseDownAdv(flag);
	}
	
	public static void pay(int type, int payid,int order, String content){
		// The leading type is dropped and payid becomes the pay type; for example pay(1, 7, 42,
		// "x") calls thirdPlat.pay(7, 42, "x").
		DeviceUtil.pay(payid, order, content);
	}
	
	public static void pay(int paytype, int order, String content){
		GameActivity.thirdPlat.pay(paytype, order, content);
	}
	
	public static void payYj(int paytype, int order, String content){
		GameActivity.thirdPlat.payYj(paytype, order, content);
	}
	
	public static void MoreGame(){
		GameActivity.thirdPlat.MoreGame();
	}
	
	public static void OpenGrade(){
		GameActivity.thirdPlat.OpenGrade();
	}
	
	public static String GetChannelID(){
		return GameActivity.thirdPlat.GetChannelID();
	}
	
	public static void SendPlayerInfo(String info){
		GameActivity.thirdPlat.SendPlayerInfo(info);
	}
	
	public static void popAD(){
		GameActivity.thirdPlat.popAD();
	}

	public static void ShareEx(int type, String url, String content){
		GameActivity.thirdPlat.ShareEx(type, url, content);
	}
	
	
	/**
	 * Logs the URL, then opens it with whatever app handles its scheme; OpenUpUrl does exactly the
	 * same.
	 */
	public static void openURL(String urls){
		Log.i("url", urls);
		Uri u = Uri.parse(urls);   
        Intent intent = new Intent(Intent.ACTION_VIEW,u);   
        sContext.startActivity(intent); 
	}
	
	public static void OpenUpUrl(String urls){
		Log.i("url", urls);
		Uri u = Uri.parse(urls);   
        Intent intent = new Intent(Intent.ACTION_VIEW,u);   
        sContext.startActivity(intent); 
	}
	
	/**
	 * Linear scan of the installed-application list for an exact package-name match; it is
	 * case-sensitive, and false is returned when nothing matches.
	 */
	public static boolean CheckPacket(String packname){
		PackageManager pm = sContext.getPackageManager();
		List<ApplicationInfo> installedApps = pm.getInstalledApplications(0);
		for (ApplicationInfo appInfo : installedApps) {
			if (appInfo.packageName.equals(packname)) {
				return true;
				}
			} 
		return false;
	}
	
	public static boolean isNeedThirdExit(){
		return GameActivity.thirdPlat.isNeedThirdExit();
	}
	
	public static String GetPlatName(){
		return GameActivity.thirdPlat.GetPlatName();
	}
	
	public static void ExitCallback(){
		GameActivity.thirdPlat.ExitCallback();
	}
	
	public static boolean IsVideoCached(){
		return GameActivity.thirdPlat.IsVideoCached();
	}
	
	/**
	 * Falls back to the literal default when the telephony service is missing, the id is null or
	 * empty, or the lookup throws, for example when the phone-state permission is not granted.
	 */
	public static String getImei()
    {
        String imei = "123456789"; 
        try
        {
            TelephonyManager telephonyManager = (TelephonyManager) DeviceUtil.sContext.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = telephonyManager != null ? telephonyManager.getDeviceId() : "123456789";
            if (null != deviceId && !deviceId.equals("")) 
            {
                imei = deviceId;
            }
        }
        catch(Exception ex) 
        {
            // Exceptions are swallowed on purpose so callers always get a non-null string.
            ;
        }
        return imei;
    }
	
	public static String GetGPS(){
		return GameActivity.thirdPlat.GetGPS();
	}
	
	public static int CheckAdvPop(){
		return GameActivity.thirdPlat.CheckAdvPop();
	}
	
	/** 获取Device Id：IMEI、硬件信息和 ANDROID_ID 拼接后取 md5，
     *  输出32位大写十六进制字符串。
     * */
	public static String getDeviceId() { 
    MessageDigest m = null; 
    String m_szImei = null;
    try { 
        m_szImei = ((TelephonyManager) DeviceUtil.sContext
                .getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    } catch (Throwable e) {
    }
    // Each digit is one Build field's length modulo 10, so a BRAND of length 12 contributes 2. The
    // result is the fixed "35" prefix plus 13 digits, 15 characters in all.
    String m_szDevIDShort = null;
    try {
        m_szDevIDShort = "35" +
          (Build.BOARD.length()%10) +
          (Build.BRAND.length()%10) +
          (Build.CPU_ABI.length()%10) +
          (Build.DEVICE.length()%10) +
          (Build.DISPLAY.length()%10) +
          (Build.HOST.length()%10) +
          (Build.ID.length()%10) +
          (Build.MANUFACTURER.length()%10) +
          (Build.MODEL.length()%10) +
          (Build.PRODUCT.length()%10) +
          (Build.TAGS.length()%10) +
          (Build.TYPE.length()%10) + 
          (Build.USER.length()%10);/* 13 digits*/ 
    } catch (Throwable e) {
    }
    String m_szAndroidID = null;
    try {
        m_szAndroidID = Settings.Secure.getString(DeviceUtil.sContext.getContentResolver(),
                 Settings.Secure.ANDROID_ID); 
    } catch (Throwable e) {
    }
    // String concatenation turns any null part into the text "null", so a device with no IMEI
    // still hashes to a stable id, for example starting from "null35…".
    String m_szLongID = null;
    try {
        m_szLongID = m_szImei + m_szDevIDShort +  m_szAndroidID ;
    } catch (Throwable e) {
    }
    // compute md5
    try {
        m = MessageDigest.getInstance("MD5"); 
    } catch (NoSuchAlgorithmException e) {
        e.printStackTrace();
    }
    m.update(m_szLongID.getBytes(), 0, m_szLongID.length());
    // get md5 bytes
    byte p_md5Data[] = m.digest();
    // create a hex string
    String m_szUniqueID = new String(); 
    for (int i=0;i<p_md5Data.length;i++) { 
            // Masking maps the signed byte to 0..255, and one-digit values get a leading zero, for
            // example 0x0A becomes "0a" and not "a", so the 16 bytes always give 32 characters.
            int b =  (0xFF & p_md5Data[i]); 
            // if it is a single digit, make sure it have 0 in front (proper padding) 
            if (b <= 0xF) 
                m_szUniqueID+="0"; 
   // add number to string 
    m_szUniqueID+=Integer.toHexString(b); 
   }   // hex string to uppercase    
    // Uppercasing turns "0a" into "0A", which matches the documented uppercase format.
    m_szUniqueID = m_szUniqueID.toUpperCase(); 
    return m_szUniqueID;
    } 
	
	/**
	 * Despite the name, returns the absolute path of the app's internal files directory, not
	 * external storage.
	 */
	public static String getSDPath(){ 
        String sdDir;
		sdDir = sContext.getApplicationContext().getFilesDir().getAbsolutePath();	
           return sdDir;    
    } 
	
	/**
	 * Returns 1 if the package lookup fails; init stores this value as text under "version".
	 */
	public static int getVersionCode(){
		int versionCode = 1;
		ApplicationInfo info = sContext.getApplicationInfo(); 
		try {
			PackageInfo packageInfo = sContext.getPackageManager().getPackageInfo(info.packageName, 0);
			versionCode = packageInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	/**
	 * Returns the empty string if the package lookup fails.
	 */
	public static String getVersionName(){
		String versionName = "";
		try {
			PackageInfo packinfo = sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0);
			versionName = packinfo.versionName;   
		} catch (Exception e) {
			e.printStackTrace();
		}  
		return versionName;
	}
	
	/**
	 * Schedules GameActivity to start one millisecond from now through an RTC alarm, then finishes
	 * the activity and ends the process. The alarm is held by the system, so it still fires after
	 * the process is gone.
	 */
	public static void Restart(){
		Intent intent = new Intent(sContext, GameActivity.class);  
        // Request code 1 with FLAG_CANCEL_CURRENT replaces any earlier pending intent with the
        // same code, so repeated restarts leave only one scheduled launch.
        PendingIntent restartIntent = PendingIntent.getActivity(sContext, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT); // 1毫秒后重启应用  
        AlarmManager mgr = (AlarmManager)sContext.getSystemService(Context.ALARM_SERVICE);  
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1, restartIntent);
         // 结束当前 Activity 并退出进程
         ((Activity)sContext).finish();
         // The process is killed only after the alarm is set; killing it first would mean nothing
         // relaunches the game.
         System.exit(0);
	}
	
	/**
	 * Parses pars as JSON and maps the trimmed event name to TalkingData calls; names that are not
	 * listed are ignored. A missing key or invalid JSON throws JSONException, which is caught and
	 * printed. The rest of that branch is skipped, but calls already made in it stay sent.
	 */
	public static void LogEvent(String eventName, String pars){
		try {
			JSONObject data = new JSONObject(pars);
			
			if (eventName.trim().equals("war_start")) {
				String planid = data.getString("type");
				// The "plane" value is read but not used; still, a war_start without it throws
				// here, so nothing is reported for that event.
				data.getString("plane");
				Log.e("war_start", planid);
				TDGAMission.onBegin(planid);
				
				Map<String,String> map = new HashMap<String,String>();
				map.put("type", "type:"+planid);				
				TalkingDataGA.onEvent("war_start:"+planid, map);
				
				// Starting a battle also asks the platform to pop an ad, after the mission and
				// event are reported.
				DeviceUtil.popAD();
			} else if (eventName.trim().equals("war_end")) {
				String planid = data.getString("type");
				int sec = data.getInt("sec");
				int star = data.getInt("star");
				Log.e("war_end", planid);
				// A star count of 0 reports the mission as failed; any other value reports it as
				// completed.
				if (star == 0)
					TDGAMission.onFailed(planid, "start 0");
				else 
					TDGAMission.onCompleted(planid);
				
				DeviceUtil.popAD();
				
				Map<String,String> map = new HashMap<String,String>();
				map.put("type", "type:" + planid);
				map.put("star", "star:" + star);
				TalkingDataGA.onEvent("war_end", map);
				
				// Uses an Object map so the duration is passed as a number and not as text.
				Map<String,Object> maps = new HashMap<String,Object>();
				maps.put("time", sec);
				maps.put("type", planid);
				TalkingDataGA.onEvent("war_use_time", maps);
			} else if (eventName.trim().equals("gold_sub")) {
				int count = data.getInt("count");
				String desc = data.getString("desc");				
				Log.e("gold_sub", count+" "+desc);
				TDGAItem.onUse(desc, count);
				
				Map<String,Object> map = new HashMap<String,Object>();
				map.put("count", count);				
				map.put("desca", desc);				
				TalkingDataGA.onEvent("gold_sub", map);
			} else if (eventName.trim().equals("gold_add")) {
				int count = data.getInt("count");
				String desc = data.getString("desc");
				Log.e("gold_add", count+" "+desc);
				TDGAVirtualCurrency.onReward(count, desc);
				
				Map<String,Object> map = new HashMap<String,Object>();
				map.put("amount", count);
				map.put("reason", desc);
				TalkingDataGA.onEvent("gold_add", map);
			} else if (eventName.trim().equals("pay_rq")) {
				int payid = data.getInt("type");
				int price = data.getInt("price");
				String order = data.getString("order");
				Log.e("pay_request", price+" "+payid+" "+pars+" "+order);
				// For example {"type":3,"price":6,"order":"A1"} gives onChargeRequest("A1", "3",
				// 6.0, "CNY", 0.0, channel), with no virtual currency granted in the request
				// itself.
				TDGAVirtualCurrency.onChargeRequest(order, payid+"", price, "CNY", 0.0, TD_Channel);
			} else if (eventName.trim().equals("pay_ok")) {
				String order = data.getString("order");
				Log.e("pay_success", order);
				// Completes the charge opened by pay_rq with the same order id.
				TDGAVirtualCurrency.onChargeSuccess(order);
			} else if (eventName.trim().equals("login")) {
				Map<String,String> map = new HashMap<String,String>();
				map.put("desc", "login");
				TalkingDataGA.onEvent(eventName, map);
				int levelid = data.getInt("lv");
				// The login event is sent before "lv" is read, so a missing level still reports
				// the login but skips setting the account level.
				TDGAAccount acc = TDGAAccount.setAccount(TalkingDataGA.getDeviceId(sContext));
				acc.setLevel(levelid);
			} else if (eventName.trim().equals("buy_plane")) {
				Map<String,String> map = new HashMap<String,String>();
				int buyplane = data.getInt("plane");
				map.put("desc", "buy_plane: "+ buyplane);
				TalkingDataGA.onEvent(eventName, map);
			} else if (eventName.trim().equals("catch_click")) {
				Map<String,String> map = new HashMap<String,String>();
				map.put("desc", "catch_click");				
				TalkingDataGA.onEvent(eventName, map);
			} else if (eventName.trim().equals("catch_succ")) {
				Map<String,String> map = new HashMap<String,String>();
				map.put("desc", "succ_dollnum: "+ data.getString("doll"));				
				TalkingDataGA.onEvent(eventName, map);
			} else if (eventName.trim().equals("catch_fail")) {
				Map<String,String> map = new HashMap<String,String>();
				map.put("desc", "fail_dollnum: "+ data.getString("doll"));
				TalkingDataGA.onEvent(eventName, map);
			} else if (eventName.trim().equals("gift_click")) {
				Map<String,String> map = new HashMap<String,String>();
				map.put("desc", "gift_click: "+ data.getString("gift"));
				TalkingDataGA.onEvent(eventName, map);
			} else if (eventName.trim().equals("gift_buy")) {
				Map<String,String> map = new HashMap<String,String>();
				map.put("desc", "gift_buy: "+ data.getString("gift"));
				TalkingDataGA.onEvent(eventName, map);
			} else if (eventName.trim().equals("choose_machine")) {
				Map<String,String> map = new HashMap<String,String>();
				map.put("desc", "choose_machine: "+ data.getString("machine"));
				TalkingDataGA.onEvent(eventName, map);
			} else if (eventName.trim().equals("create_room")) {
				Map<String,String> map = new HashMap<String,String>();
				int room = data.getInt("room");
				int use = data.getInt("use");
				map.put("desc", "create_room: "+ room +" use: "+ use);
				map.put("use", "use: "+ use);
				// The generic description is overwritten with text labels for use 0 and 1; any
				// other value keeps the numeric form, and the "use" entry is the same in every
				// case.
				if (use==0) {
					map.put("desc", "create_room: "+ room +" use: 不使用辣条");
					map.put("use", "use: "+ use);
				} else if (use==1) {
					map.put("desc", "create_room: "+ room +" use: 使用辣条");
					map.put("use", "use: "+ use);
				}
				TalkingDataGA.onEvent(eventName, map);
			} else if (eventName.trim().equals("join_room")) {
				Map<String,String> map = new HashMap<String,String>();
				map.put("desc", "join_room");
				TalkingDataGA.onEvent(eventName, map);
			} else if (eventName.trim().equals("plane_lvup")) {
				Map<String,String> map = new HashMap<String,String>();
				String plane = data.getString("plane");
				String attr = data.getString("attr");
				String lv = data.getString("lv");
				map.put("plane", "plane:"+ plane);
				map.put("attr", "attr:"+ attr);
				map.put("lv", "lv:"+ lv);
				TalkingDataGA.onEvent(eventName, map);
			} else if (eventName.trim().equals("room_start")) {
				Map<String,Object> map = new HashMap<String,Object>();
				int room = data.getInt("room");
				int use = data.getInt("use");
				int memb = data.getInt("memb");
				map.put("room", room);
				map.put("use", use);
				map.put("memb", memb);
				TalkingDataGA.onEvent(eventName, map);
			} else if (eventName.trim().equals("room_succ")) {
				Map<String,Object> map = new HashMap<String,Object>();
				int room = data.getInt("room");
				int use = data.getInt("use");
				map.put("room", room);
				map.put("use", use);
				TalkingDataGA.onEvent(eventName, map);
			} else if (eventName.trim().equals("cost_life")) {
				Map<String,Object> map = new HashMap<String,Object>();
				int lastsec = data.getInt("lastsec");				
				map.put("lastsec", lastsec);
				TalkingDataGA.onEvent(eventName, map);
			} else if (eventName.trim().equals("leave_war")) {
				Map<String,String> map = new HashMap<String,String>();				
				map.put("desc", "leave_war");
				TalkingDataGA.onEvent(eventName, map);
			} else if (eventName.trim().equals("view_adv")) {
				Map<String,Object> map = new HashMap<String,Object>();
				int type = data.getInt("type");
				int val = data.getInt("val");
				map.put("desc", "view_adv");
				map.put("type", type);
				map.put("val", val);
				TalkingDataGA.onEvent(eventName, map);
			} else if (eventName.trim().equals("quest_done")) {
				Map<String,String> map = new HashMap<String,String>();				
				map.put("desc", "quest_done");
				TalkingDataGA.onEvent(eventName, map);
			} else if (eventName.trim().equals("share_wrlt")) {
				Map<String,String> map = new HashMap<String,String>();				
				map.put("desc", "share_wrlt");
				TalkingDataGA.onEvent(eventName, map);
			} else if (eventName.trim().equals("rq_adv_view")) {
				Map<String,String> map = new HashMap<String,String>();				
				map.put("desc", "rq_adv_view");
				TalkingDataGA.onEvent(eventName, map);
			} else if (eventName.trim().equals("war_0_start")) {
				Map<String,String> map = new HashMap<String,String>();				
				map.put("desc", "war_0_start");
				TalkingDataGA.onEvent(eventName, map);
			} else if (eventName.trim().equals("war_0_end")) {
				Map<String,String> map = new HashMap<String,String>();			
				map.put("desc", "war_0_end");
				TalkingDataGA.onEvent(eventName, map);
			} else if (eventName.trim().equals("war_break_p2p")) {
				Map<String,String> map = new HashMap<String,String>();				
				map.put("desc", "war_break_p2p");
				TalkingDataGA.onEvent(eventName, map);
			} else if (eventName.trim().equals("war_btn_click")) {
				Map<String,Object> map = new HashMap<String,Object>();
				int type = data.getInt("type");
				map.put("desc", "war_btn_click");
				map.put("type", type);
				TalkingDataGA.onEvent(eventName, map);
			} else if (eventName.trim().equals("war_revive")) {
				Map<String,String> map = new HashMap<String,String>();
				int type = data.getInt("type");
				// Only revive counts 1 to 3 are reported; any other type is silently dropped.
				switch (type) {
				case 1:					
					map.put("desc", "war_revive");
					map.put("type", "第一次复活");
					TalkingDataGA.onEvent(eventName, map);
					break;
				case 2:
					map.put("desc", "war_revive");
					map.put("type", "第二次复活");
					TalkingDataGA.onEvent(eventName, map);
					break;
				case 3:
					map.put("desc", "war_revive");
					map.put("type", "第三次复活");
					TalkingDataGA.onEvent(eventName, map);
					break;
				}				
			} else if (eventName.trim().equals("rmb_add")) {
				// rmb_add 不上报
			} else if (eventName.trim().equals("rmb_sub")) {
				Map<String,Object> map = new HashMap<String,Object>();
				int count = data.getInt("count");
				String desc = data.getString("desc");
				map.put("count", count);				
				map.put("desc", desc);				
				TalkingDataGA.onEvent(eventName, map);
			} else if (eventName.trim().equals("level_up")) {
				int levelid = data.getInt("lv");
				TDGAAccount.setAccount(TalkingDataGA.getDeviceId(sContext)).setLevel(levelid);
			} else if (eventName.trim().equals("rank_chg")) {
				Map<String,String> map = new HashMap<String,String>();
				int rank = data.getInt("rank");
				// Cases 1 to 8 produce exactly what the default does, so every rank is reported as
				// "rank" plus its number, for example 12 gives "rank12".
				switch (rank) {
				case 1:					
					map.put("rank", "rank1");						
					TalkingDataGA.onEvent(eventName, map);
					break;
				case 2:
					map.put("rank", "rank2");					
					TalkingDataGA.onEvent(eventName, map);
					break;
				case 3:
					map.put("rank", "rank3");					
					TalkingDataGA.onEvent(eventName, map);
					break;
				case 4:
					map.put("rank", "rank4");
					TalkingDataGA.onEvent(eventName, map);
					break;
				case 5:					
					map.put("rank", "rank5");
					TalkingDataGA.onEvent(eventName, map);
					break;
				case 6:
					map.put("rank", "rank6");						
					TalkingDataGA.onEvent(eventName, map);
					break;
				case 7:
					map.put("rank", "rank7");	
					TalkingDataGA.onEvent(eventName, map);
					break;
				case 8:
					map.put("rank", "rank8");					
					TalkingDataGA.onEvent(eventName, map);
					break;
				default:
					map.put("rank", "rank"+rank);					
					TalkingDataGA.onEvent(eventName, map);
					break;
				}						
			} else if (eventName.trim().equals("get_box")) {
				int type = data.getInt("type");
				int succ = data.getInt("succ");
				Map<String,String> map = new HashMap<String,String>();
				map.put("type", "type:"+type);
				map.put("succ", "succ:"+succ);
				TalkingDataGA.onEvent(eventName, map);
			} else if (eventName.trim().equals("open_box")) {				
				int type = data.getInt("type");
				int use = data.getInt("use");
				Map<String,String> map = new HashMap<String,String>();
				map.put("type", "type:"+type);
				map.put("use", "use:"+use);
				TalkingDataGA.onEvent(eventName, map);
			} else if (eventName.trim().equals("view_box_ads")) {				
				int type = data.getInt("type");				
				Map<String,String> map = new HashMap<String,String>();
				map.put("type", "type:"+type);				
				TalkingDataGA.onEvent(eventName, map);
			} else if (eventName.trim().equals("rank_up")) {				
				int rank = data.getInt("rank");				
				int count = data.getInt("count");
				Map<String,String> map = new HashMap<String,String>();
				map.put("rank", "rank:"+rank);
				map.put("count", "count:"+count);
				TalkingDataGA.onEvent(eventName, map);
			} else if (eventName.trim().equals("boss_item")) {				
				int item = data.getInt("item");				
				Map<String,String> map = new HashMap<String,String>();
				map.put("item", "item:"+item);				
				TalkingDataGA.onEvent(eventName, map);
			} else if (eventName.trim().equals("boss_pass")) {				
				int lv = data.getInt("lv");				
				Map<String,String> map = new HashMap<String,String>();
				map.put("lv", "lv:"+lv);				
				TalkingDataGA.onEvent(eventName, map);
			} else if (eventName.trim().equals("fan_frd")) {				
				int fan = data.getInt("fan");
				int frd = data.getInt("frd");
				int fanfrd = data.getInt("fanfrd");
				int flower = data.getInt("flower");
				Map<String,String> map = new HashMap<String,String>();
				map.put("fan", "fan:"+fan);
				map.put("frd", "frd:"+frd);
				map.put("fanfrd", "fanfrd:"+fanfrd);
				map.put("flower", "flower:"+flower);
				TalkingDataGA.onEvent(eventName, map);
			} else if (eventName.trim().equals("buy_btwj") && !data.has("type")) {				
				int item = data.getInt("item");
				int count = data.getInt("count");
				Map<String,String> map = new HashMap<String,String>();
				map.put("item", "item:"+item);
				map.put("count", "count:"+count);
				TalkingDataGA.onEvent(eventName+item, map);
			} else if (eventName.trim().equals("buy_btwj")) {				
				int item = data.getInt("item");
				int count = data.getInt("count");
				int type = data.getInt("type");
				Map<String,String> map = new HashMap<String,String>();
				map.put("item", "item:"+item);
				map.put("count", "count:"+count);
				map.put("type", "type:"+type);
				TalkingDataGA.onEvent(eventName+item, map);
			} else if (eventName.trim().equals("use_btwj")) {				
				int item = data.getInt("item");
				int count = data.getInt("count");
				Map<String,String> map = new HashMap<String,String>();
				map.put("item", "item:"+item);
				map.put("count", "count:"+count);
				TalkingDataGA.onEvent(eventName+item, map);
			} else if (eventName.trim().equals("war_guide")) {				
				int step = data.getInt("step");				
				Map<String,String> map = new HashMap<String,String>();
				map.put("step", "step:"+step);
				// Like use_btwj, pass_xly, first_pay and buy_gift, the event name carries a number
				// suffix, so every step is counted as a separate event, for example "war_guide2".
				TalkingDataGA.onEvent(eventName+step, map);
			} else if (eventName.trim().equals("invite_input")) {				
				Map<String,String> map = new HashMap<String,String>();				
				TalkingDataGA.onEvent(eventName, map);
			} else if (eventName.trim().equals("invite_award")) {				
				int award = data.getInt("award");
				Map<String,String> map = new HashMap<String,String>();
				map.put("award", "award:"+award);
				TalkingDataGA.onEvent(eventName, map);
			} else if (eventName.trim().equals("pass_xly")) {				
				int type = data.getInt("type");
				Map<String,String> map = new HashMap<String,String>();
				map.put("type", "type:"+type);
				TalkingDataGA.onEvent(eventName+type, map);
			} else if (eventName.trim().equals("first_pay")) {				
				int succ = data.getInt("succ");
				Map<String,String> map = new HashMap<String,String>();
				map.put("desc", "first_pay");
				TalkingDataGA.onEvent(eventName+succ, map);
			} else if (eventName.trim().equals("wish_tree")) {				
				Map<String,String> map = new HashMap<String,String>();
				map.put("desc", "wish_tree");
				TalkingDataGA.onEvent(eventName, map);
			} else if (eventName.trim().equals("puzzle_done")) {				
				Map<String,String> map = new HashMap<String,String>();
				map.put("desc", "puzzle_done");
				TalkingDataGA.onEvent(eventName, map);
			} else if (eventName.trim().equals("puzzle_give")) {				
				Map<String,String> map = new HashMap<String,String>();
				map.put("desc", "puzzle_give");
				TalkingDataGA.onEvent(eventName, map);
			} else if (eventName.trim().equals("act_wheel")) {				
				Map<String,String> map = new HashMap<String,String>();
				map.put("desc", "act_wheel");
				TalkingDataGA.onEvent(eventName, map);
			} else if (eventName.trim().equals("act_flyp")) {				
				Map<String,String> map = new HashMap<String,String>();
				map.put("desc", "act_flyp");
				TalkingDataGA.onEvent(eventName, map);
			} else if (eventName.trim().equals("one_pay")) {				
				Map<String,String> map = new HashMap<String,String>();
				map.put("desc", "one_pay");
				TalkingDataGA.onEvent(eventName, map);
			} else if (eventName.trim().equals("buy_gift")) {				
				int gift = data.getInt("gift");
				Map<String,String> map = new HashMap<String,String>();
				map.put("desc", "buy_gift");
				TalkingDataGA.onEvent(eventName+gift, map);
			} else if (eventName.trim().equals("gold_notenough")) {				
				Map<String,String> map = new HashMap<String,String>();
				map.put("desc", "gold_notenough");
				TalkingDataGA.onEvent("gold_notenough", map);
			}
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		
		
	}
	
	/**
	 * Appends one line of the form "timestamp     user============message" to userlog.log on the
	 * sdcard path. It does nothing when external storage is not mounted, and any I/O error is only
	 * logged.
	 */
	public static void writeFileToSD(String user, String msgcontent){ 
	    String sdStatus = Environment.getExternalStorageState();  
	    if(!sdStatus.equals(Environment.MEDIA_MOUNTED)) {  
	        Log.d("TestFile", "SD card is not avaiable/writeable right now.");  
	        return;  
	    }  
	    try{  
	        String pathName="/sdcard/";  
	        String fileName="userlog.log";  
	        File path = new File(pathName);  
	        File file = new File(pathName+fileName);  
	        if( !path.exists()) {  
	            Log.d("TestFile", "Create the path:" + pathName);  
	            path.mkdir();  
	        }  
	        if( !file.exists()) {  
	            Log.d("TestFile", "Create the file:" + fileName);  
	            file.createNewFile();  
	        }  
	        RandomAccessFile randomFile = new RandomAccessFile(file, "rw");  
	        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	        String startTime = sdf.format(new Date());
	        long fileLength = file.length();  
	        // Seeking to the current length makes the write an append; "rw" mode alone would
	        // overwrite from the start.
	        randomFile.seek(fileLength);  
	        randomFile.writeBytes(startTime+"     ");
	        randomFile.writeBytes(user+"============");
	        randomFile.write(msgcontent.getBytes()); 
	        randomFile.writeBytes("\n");
	        randomFile.close();  
	    } catch(Exception e) {  
	        Log.e("TestFile", "Error on writeFilToSD.");  
	    }  
	} 
	
	
	//删除文件夹（只删除其中的文件）  
    //param filePath 文件夹完整绝对路径  
 
    public static void deleteDir(String filePath){  
        File file = new File(filePath);  
        if (file.exists() && file.isDirectory()){  
            File[] files = file.listFiles();  
            // Only regular files directly inside the folder are deleted; subfolders and their
            // contents are left alone.
            for (int i = 0; i < files.length; i++){  
            	if (files[i].isFile())
            		files[i].delete();               
            }            
            // Deleting a directory only succeeds when it is empty, so the folder stays if any
            // subfolder remains, and no error is reported.
            file.delete(); 
        }  
    }  
    
    public static void CheckGiftBtn(){
    	
    }	
	
	public static String GetUpdateUrl() {
		// Returns a constant; nothing is read from preferences or configuration.
		return "update.gamehost.example";
	}
	
	
	/**
	 * These are implemented in native code, and calling any of them throws UnsatisfiedLinkError
	 * unless the library that provides them is loaded; ReCheckPay drives nativeRePayCheck.
	 */
	public static native void nativeLoginResult(boolean succ, String data);
	public static native void nativeFangKaResult(String data);
	public static native void nativeInviteResult(String data);
	public static native void nativeScanOpenResult(String data);
	public static native void nativeRePayCheck(int payid, String order);
	

}
