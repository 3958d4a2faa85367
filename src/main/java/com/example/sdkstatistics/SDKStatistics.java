/*
 * Reports game events and device details to a statistics server over a new SocketClient connection
 * for each report. Each event method checks the network, reads identifiers from GetDeviceInfo and
 * PreferenceUtils on the caller's thread, then builds and sends a JSON envelope of info, action,
 * other and data on a new thread. The methods that take a CallBackListener pass it the server
 * reply or a fixed error message. open must come first: it saves the context, app key and channel
 * ID that the other methods read, sends the device profile, and starts a five-minute repeating
 * flush of behaviour counts, which close cancels. logIn stores the server, account and role IDs
 * that later events send, and behaviour counts collected by doBehave and doAddBehave are flushed
 * by sendBehaveInfo, which keeps them in shared preferences while offline.
 */
package com.example.sdkstatistics;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.util.Log;

import com.example.interfaces.CallBackListener;
import com.example.utils.GetDeviceInfo;
import com.example.utils.InternetConnection;
import com.example.utils.PreferenceUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据统计的接口
 */
public class SDKStatistics {
	/**
	 * Name of the preferences file where sendBehaveInfo keeps its offline snapshot of behaviour
	 * counts, under the key "dobehaveJsondata".
	 */
	public static final String SHARED_NAME = "SHARED_NAME";
	/**
	 * Single shared instance, created lazily by getInstances.
	 */
	private static SDKStatistics statistics = null;
	/**
	 * Application context saved by open; sendBehaveInfo reads it, so it stays null until open has
	 * run.
	 */
	private Context context;
	public int totalCount = 1;
	/**
	 * Behaviour name to count. doBehave sets a count to 1, doAddBehave adds one, and
	 * sendBehaveInfo sends or stores the counts and then clears the map.
	 */
	public Map<String, Integer> dobehaveMap;
	/**
	 * Handler on the "update" HandlerThread that open creates; close removes its callbacks and
	 * quits its looper.
	 */
	private Handler callbackHandler;

	/**
	 * Repeating flush task, set by open, that posts itself again after each run.
	 */
	private Runnable runqilaiRunnable;
	private SDKStatistics() {
		dobehaveMap = new HashMap<String, Integer>();
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static SDKStatistics getInstances() {
		if (statistics == null) {
			statistics = new SDKStatistics();
		}
		return statistics;
	}

	/**
	 * 用户注销游戏的接口的调用
	 * 
	 * @param Other
	 *            其他的信息
	 * @param context
	 * @param listener
	 */

	public void logOut(final Map<String, Object> Other, final Context context,
			final CallBackListener listener) {
		// When offline, the listener is called right away on the caller's thread with a fixed
		// message, and no thread is started.
		if (com.example.utils.InternetConnection.isNetworkAvailable(context)) {
			final String IMEI = GetDeviceInfo.getIMEI(context);
			// App key and channel come from preferences saved by open; server, account and role
			// IDs come from what the last logIn saved.
			final String appkey = PreferenceUtils.getAppKey(context);
			final String channelID = PreferenceUtils.getchannelID(context);
			final String ADID = GetDeviceInfo.getMetaDataValue("KSADID", context);
			final String ServerID = PreferenceUtils.getServerID(context);
			final String accountID = PreferenceUtils.getAccountID(context);
			final String roleID = PreferenceUtils.getRoleID(context);
			// Socket I/O runs on a new thread, so the listener is called on that worker thread and
			// not on the caller's thread.
			new Thread() {
				public void run() {
					// Each report opens its own connection, which is closed at the end of run.
					SocketClient client = new SocketClient("receive.sdk.example", 8087);
					Map<String, Object> scoketMap = new HashMap<String, Object>();
					Map<String, String> infoDicMap = new HashMap<String, String>();
					infoDicMap.put("appkey", appkey);
					infoDicMap.put("channelId", channelID);
					infoDicMap.put("adId", ADID);
					infoDicMap.put("imei", IMEI);
					infoDicMap.put("serverId", ServerID);
					infoDicMap.put("accountId", accountID);
					infoDicMap.put("roleId", roleID);
					Map<String, String> dataMap = new HashMap<String, String>();
					// Envelope layout shared by the event methods: info holds the identifiers,
					// action names the event, other holds the caller's extras, and data holds the
					// event payload.
					JSONObject jsoninfo = new JSONObject(infoDicMap);
					JSONObject jsonotherMap = null;
					// A null Other becomes an empty map, so "other" is always sent as {} rather
					// than left out.
					if (Other == null) {
						Map<String, String> Other1 = new HashMap<String, String>();
						jsonotherMap = new JSONObject(Other1);

						Log.i("nima", "nima" + Other);

					} else {
						jsonotherMap = new JSONObject(Other);
					}
					// Logout has no payload, so data is sent as an empty object.
					JSONObject jsondata = new JSONObject(dataMap);
					scoketMap.put("info", jsoninfo);
					scoketMap.put("action", "logout");
					scoketMap.put("other", jsonotherMap);
					scoketMap.put("data", jsondata);
					JSONObject jsonObject = new JSONObject(scoketMap);
					Log.i("scoktmap", "scoketmap" + jsonObject);
					// The network is checked again because it can drop after the first check. That
					// gives three outcomes: the reply string, one fixed message if sending throws,
					// and another if the network is now down.
					if (com.example.utils.InternetConnection.isNetworkAvailable(context)) {
						try {
						String callBackString = client.sendMsg(jsonObject);

						Log.i("nima", "nima" + callBackString);
						listener.callBackListener(callBackString);
						} catch (Exception e) {
							listener.callBackListener("网络连接错误，请查看网络连接");
						}
					} else {
						listener.callBackListener("网络没有连接,请检查网络连接");
					}
					client.closeSocket();
				}

			}.start();

		} else {
			listener.callBackListener("网络连接错误，请查看网络连接");
		}
	}

	public void open(final Context context) {
		// Keeps the application context rather than the passed one; sendBehaveInfo and the timer
		// task read this field later.
		this.context = context.getApplicationContext();
		// 判断网络
		// imei
		// 发送监听
		if (InternetConnection.isNetworkAvailable(context)) {
			final String IMEI = GetDeviceInfo.getIMEI(context);
			Log.i("imei", "imei" + IMEI);
			String addString = android.os.Build.FINGERPRINT;
			// Takes the five characters at index 31 to 35 of the build fingerprint. With release
			// 9, SDK 28 and model M, OS becomes "Android9 API-28(M " + those five + ")".
			String substringString = addString.substring(31, 36);
			final String OS = "Android" + android.os.Build.VERSION.RELEASE + " API-"
					+ android.os.Build.VERSION.SDK + "(" + android.os.Build.MODEL + " "
					+ substringString + ")";
			final String product = android.os.Build.BRAND + android.os.Build.MODEL;
			final String cpu = android.os.Build.CPU_ABI;
			// App key and channel come from manifest meta-data here, then are saved to preferences
			// below so that the other event methods can read them.
			final String appkey = GetDeviceInfo.getMetaDataValue("KSAPPKEY", context);
			final String channelID = GetDeviceInfo.getMetaDataValue("KSCHANNELID", context);
			final String ADID = GetDeviceInfo.getMetaDataValue("KSADID", context);
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
			int Width = dm.widthPixels; // 屏幕宽度（像素）
			int heith = dm.heightPixels;
			String widthString = String.valueOf(Width);
			String heigthString = String.valueOf(heith);
			// For example, a 1080 by 1920 display gives "1080*1920".
			final String resolution = widthString + "*" + heigthString;
			// getmem_TOLAL's value is divided by 1024 with integer division, for example 4096000
			// becomes "4000".
			final String memory = Long.toString(GetDeviceInfo.getmem_TOLAL() / 1024);
			Log.i("memeory", "memeory" + Long.toString(GetDeviceInfo.getmem_TOLAL() / 1024));
			final String imsi = GetDeviceInfo.getIMSI(context);
			final String carrierString = GetDeviceInfo.getCarrier(context);
			final String networkString = GetDeviceInfo.getConnectedType(context);
			PreferenceUtils.saveAppKey(context, appkey);
			PreferenceUtils.saveChannelID(context, channelID);
			new Thread() {

				private ComponentName getComponentName() {
					return null;
				}

				private PackageManager getPackageManager() {
					return null;
				}

				// Sends the open event, then flushes behaviour counts, including any snapshot
				// stored while offline, then closes the socket.
				public void run() {
					SocketClient client = new SocketClient("receive.sdk.example", 8087);
					Map<String, Object> scoketMap = new HashMap<String, Object>();
					Map<String, String> infoDicMap = new HashMap<String, String>();
					infoDicMap.put("appkey", appkey);
					infoDicMap.put("channelId", channelID);
					infoDicMap.put("adId", ADID);
					infoDicMap.put("imei", IMEI);
					Map<String, String> dataMap = new HashMap<String, String>();
					dataMap.put("imei", IMEI);
					dataMap.put("os", OS);
					dataMap.put("product", product);
					// Brand is sent as an empty string; the brand already leads the product value,
					// which is BRAND followed by MODEL.
					dataMap.put("brand", "");
					dataMap.put("cpu", cpu);
					dataMap.put("resolution", resolution);
					dataMap.put("memory", memory);
					dataMap.put("imsi", imsi);
					dataMap.put("carrier", carrierString);
					dataMap.put("network", networkString);
					JSONObject jsoninfo = new JSONObject(infoDicMap);
					JSONObject jsondata = new JSONObject(dataMap);
					scoketMap.put("info", jsoninfo);
					scoketMap.put("action", "open");
					scoketMap.put("data", jsondata);
					JSONObject jsonObject = new JSONObject(scoketMap);
					Log.i("scoktmap", "scoketmap" + jsonObject);
					// If the network has dropped, nothing is sent, and a send error is only
					// logged; open has no listener to tell.
					if (com.example.utils.InternetConnection.isNetworkAvailable(context)) {
						try {
						String callBackString = client.sendMsg(jsonObject);
						Log.i("nima", "nima" + callBackString);
						} catch (Exception e) {
							Log.i("fuwuqidang", "fuwuqidown");
						}
					}
					// Runs even when the send failed; sendBehaveInfo checks the network itself, so
					// offline counts go to the stored snapshot.
					sendBehaveInfo();
					try {
						client.closeSocket();
					} catch (Exception e) {
						Log.i("fuwuqidang", "fuwuqidown");
					}
				}

			}.start();
		}
		
				// Started whether or not the network is up, so the periodic flush also runs for a
				// session opened offline. The first flush comes five minutes after open.
				HandlerThread thread = new HandlerThread("update");
		        thread.start();  

		        callbackHandler = new Handler(thread.getLooper());
		         runqilaiRunnable= new Runnable(){  	        
		        
		            @Override  
		            public void run() {  
		            sendBehaveInfo();
		            // Posting itself again after each flush gives a fixed gap of 5*60*1000 =
		            // 300000 ms between flushes.
		            callbackHandler.postDelayed(this, 5*60*1000);
		
		            }  
		        };  
		        callbackHandler.postDelayed(runqilaiRunnable, 5*60*1000);
		
	}

	public void logIn(final String ingot, final Map<String, Object> Other,
			final String accountID, final String RoleID, final String serverID,
			final String accountName, final String roleName, final Context context,
			final CallBackListener listener) {
		if (com.example.utils.InternetConnection.isNetworkAvailable(context)) {
			final String IMEI = GetDeviceInfo.getIMEI(context);
			final String appkey = PreferenceUtils.getAppKey(context);
			final String channelID = PreferenceUtils.getchannelID(context);
			final String ADID = GetDeviceInfo.getMetaDataValue("KSADID", context);
			// Saved so that logOut, paySuccessInfo, levelUpInfo and userConsumeInfo later put
			// these IDs in their info block.
			PreferenceUtils.saveServerID(context, serverID);
			PreferenceUtils.saveAccountID(context, accountID);
			PreferenceUtils.saveRoleID(context, RoleID);
			PreferenceUtils.saveChannelID(context, channelID);
			PreferenceUtils.saveServerID(context, serverID);
			new Thread() {
				public void run() {
					SocketClient client = new SocketClient("receive.sdk.example", 8087);
					Map<String, Object> scoketMap = new HashMap<String, Object>();
					Map<String, String> infoDicMap = new HashMap<String, String>();
					infoDicMap.put("appkey", appkey);
					infoDicMap.put("channelId", channelID);
					infoDicMap.put("adId", ADID);
					infoDicMap.put("imei", IMEI);
					infoDicMap.put("serverId", serverID);
					infoDicMap.put("accountId", accountID);
					infoDicMap.put("roleId", RoleID);
					JSONObject jsonotherMap = null;
					Map<String, String> dataMap = new HashMap<String, String>();
					// Account name, role name and ingot are passed through exactly as given.
					dataMap.put("accountName", accountName);
					dataMap.put("roleName", roleName);
					dataMap.put("ingot", ingot);

					JSONObject jsoninfo = new JSONObject(infoDicMap);
					if (Other == null) {
						Map<String, String> Other1 = new HashMap<String, String>();
						jsonotherMap = new JSONObject(Other1);
						Log.i("nima", "nima" + Other);

					} else {
						jsonotherMap = new JSONObject(Other);
					}

					JSONObject jsondata = new JSONObject(dataMap);
					scoketMap.put("info", jsoninfo);
					scoketMap.put("action", "login");
					scoketMap.put("other", jsonotherMap);
					scoketMap.put("data", jsondata);
					JSONObject jsonObject = new JSONObject(scoketMap);
					Log.i("scoktmap", "scoketmap" + jsonObject);
					if (com.example.utils.InternetConnection.isNetworkAvailable(context)) {
						try {
							String callBackString = client.sendMsg(jsonObject);
						Log.i("nima", "nima" + callBackString);
						listener.callBackListener(callBackString);
						} catch (Exception e) {
							// A failed send gives the listener the same message that an offline
							// check at the start gives.
							Log.i("fuwuqidang", "fuwuqidown");
							listener.callBackListener("网络连接错误，请查看网络连接");
						}
						
					} else {
						listener.callBackListener("网络没有连接,请检查网络连接");
					}
					
					try {
						client.closeSocket();
					} catch (Exception e) {
						Log.i("fuwuqidang", "fuwuqidang"+e);
					}
				}
			}.start();

		} else {
			listener.callBackListener("网络连接错误，请查看网络连接");
		}
	}

	public void close(final Context context) {
		// When offline, no close event is sent and counts are not flushed here; only the timer
		// teardown below runs.
		if (com.example.utils.InternetConnection.isNetworkAvailable(context)) {
			final String IMEI = GetDeviceInfo.getIMEI(context);
			final String appkey = PreferenceUtils.getAppKey(context);
			final String channelID = PreferenceUtils.getchannelID(context);
			final String ADID = GetDeviceInfo.getMetaDataValue("KSADID", context);
			new Thread() {
				public void run() {
					SocketClient client = new SocketClient("receive.sdk.example", 8087);
					Map<String, Object> scoketMap = new HashMap<String, Object>();
					Map<String, String> infoDicMap = new HashMap<String, String>();
					infoDicMap.put("appkey", appkey);
					infoDicMap.put("channelId", channelID);
					infoDicMap.put("adId", ADID);
					infoDicMap.put("imei", IMEI);

					JSONObject jsoninfo = new JSONObject(infoDicMap);

					// The close envelope has only info and action, with no other or data block.
					scoketMap.put("info", jsoninfo);
					scoketMap.put("action", "close");
					
					// Counts are flushed before the close event is sent. Because sendBehaveInfo is
					// synchronized on this instance, it waits for any flush that is already
					// running on the update thread.
					sendBehaveInfo();
					JSONObject jsonObject = new JSONObject(scoketMap);
					Log.i("scoktmap", "scoketmap" + jsonObject);
					if (com.example.utils.InternetConnection.isNetworkAvailable(context)) {
						try {
						String callBackString = client.sendMsg(jsonObject);
						Log.i("nima", "nima" + callBackString);
						
						} catch (Exception e) {
							Log.i("fuwuqidang", "fuwuqidown");
						}
					} 
				
					try {
						client.closeSocket();
					} catch (Exception e) {
					}
				}
			}.start();

		}
		// close must follow open, because callbackHandler and runqilaiRunnable are only set there.
		// This cancels the runnable stored by the latest open and ends its "update" thread, and it
		// runs whether or not the network is up.
		callbackHandler.removeCallbacks(runqilaiRunnable);
		callbackHandler.getLooper().quit();
	}

	/**
	 * 支付成功后的接口调用
	 * 
	 * @param Other
	 *            其他的信息
	 * @param context
	 * @param listener
	 */
	public void paySuccessInfo(final Map<String, Object> Other, final String orderID,
			final String money, final String ingot, final String orderType,
			final String paymentID, final Context context, final CallBackListener listener) {
		if (com.example.utils.InternetConnection.isNetworkAvailable(context)) {
			final String IMEI = GetDeviceInfo.getIMEI(context);
			final String appkey = PreferenceUtils.getAppKey(context);
			final String channelID = PreferenceUtils.getchannelID(context);
			final String ADID = GetDeviceInfo.getMetaDataValue("KSADID", context);
			final String ServerID = PreferenceUtils.getServerID(context);
			final String accountID = PreferenceUtils.getAccountID(context);
			final String roleID = PreferenceUtils.getRoleID(context);
			new Thread() {
				public void run() {
					SocketClient client = new SocketClient("receive.sdk.example", 8087);
					Map<String, Object> scoketMap = new HashMap<String, Object>();
					Map<String, String> infoDicMap = new HashMap<String, String>();
					infoDicMap.put("appkey", appkey);
					infoDicMap.put("channelId", channelID);
					infoDicMap.put("adId", ADID);
					infoDicMap.put("imei", IMEI);
					infoDicMap.put("serverId", ServerID);
					infoDicMap.put("accountId", accountID);
					infoDicMap.put("roleId", roleID);
					JSONObject jsonotherMap = null;
					Map<String, String> dataMap = new HashMap<String, String>();
					// The order, money, ingot, order type and payment values are passed through as
					// given, under the action "pay".
					dataMap.put("orderId", orderID);
					dataMap.put("money", money);
					dataMap.put("ingot", ingot);
					dataMap.put("orderType", orderType);
					dataMap.put("paymentId", paymentID);

					JSONObject jsoninfo = new JSONObject(infoDicMap);
					if (Other == null) {
						Map<String, String> Other1 = new HashMap<String, String>();
						jsonotherMap = new JSONObject(Other1);
						Log.i("nima", "nima" + Other);

					} else {
						jsonotherMap = new JSONObject(Other);
					}

					JSONObject jsondata = new JSONObject(dataMap);
					scoketMap.put("info", jsoninfo);
					scoketMap.put("action", "pay");
					scoketMap.put("other", jsonotherMap);
					scoketMap.put("data", jsondata);
					JSONObject jsonObject = new JSONObject(scoketMap);
					Log.i("scoktmap", "scoketmap" + jsonObject);
					if (com.example.utils.InternetConnection.isNetworkAvailable(context)) {
						try {
						String callBackString = client.sendMsg(jsonObject);
						Log.i("nima", "nima" + callBackString);
						listener.callBackListener(callBackString);
						} catch (Exception e) {
							Log.i("fuwuqidown", "fuwuqidown");
							listener.callBackListener("网络连接错误，请查看网络连接");
						}
					} else {
						listener.callBackListener("网络没有连接,请检查网络连接");
					}
					try {
						client.closeSocket();
					} catch (Exception e) {
					}
				}
			}.start();
		} else {
			listener.callBackListener("网络连接错误，请查看网络连接");
		}

	}

	/**
	 * 用户升级的信息，空的等级或步骤不上报
	 */
	public void levelUpInfo(final Map<String, Object> Other, final String roleLevel,
			final String vipLevel, final String newbieStep, final Context context,
			final CallBackListener listener) {
		if (com.example.utils.InternetConnection.isNetworkAvailable(context)) {
			final String IMEI = GetDeviceInfo.getIMEI(context);
			final String appkey = PreferenceUtils.getAppKey(context);
			final String channelID = PreferenceUtils.getchannelID(context);
			final String ADID = GetDeviceInfo.getMetaDataValue("KSADID", context);
			final String ServerID = PreferenceUtils.getServerID(context);
			final String accountID = PreferenceUtils.getAccountID(context);
			final String roleID = PreferenceUtils.getRoleID(context);
			new Thread() {
				public void run() {
					SocketClient client = new SocketClient("receive.sdk.example", 8087);
					Map<String, Object> scoketMap = new HashMap<String, Object>();
					Map<String, String> infoDicMap = new HashMap<String, String>();
					infoDicMap.put("appkey", appkey);
					infoDicMap.put("channelId", channelID);
					infoDicMap.put("adId", ADID);
					infoDicMap.put("imei", IMEI);
					infoDicMap.put("serverId", ServerID);
					infoDicMap.put("accountId", accountID);
					infoDicMap.put("roleId", roleID);
					Map<String, String> dataMap = new HashMap<String, String>();
					// Example: roleLevel "12", vipLevel "" and newbieStep null give data
					// {"roleLevel":"12"}; if all three are empty, data is {}.
					if (roleLevel != null && !roleLevel.isEmpty()) {
						dataMap.put("roleLevel", roleLevel);
					}
					if (vipLevel != null && !vipLevel.isEmpty()) {
						dataMap.put("vipLevel", vipLevel);
					}
					if (newbieStep != null && !newbieStep.isEmpty()) {
						dataMap.put("newbieStep", newbieStep);
					}

					JSONObject jsoninfo = new JSONObject(infoDicMap);
					JSONObject jsonotherMap = null;
					if (Other == null) {
						Map<String, String> Other1 = new HashMap<String, String>();
						jsonotherMap = new JSONObject(Other1);
						Log.i("nima", "nima" + Other);

					} else {
						jsonotherMap = new JSONObject(Other);
					}

					JSONObject jsondata = new JSONObject(dataMap);
					scoketMap.put("info", jsoninfo);
					scoketMap.put("action", "uplevel");
					scoketMap.put("other", jsonotherMap);
					scoketMap.put("data", jsondata);
					JSONObject jsonObject = new JSONObject(scoketMap);
					Log.i("scoktmap", "scoketmap" + jsonObject);
					if (com.example.utils.InternetConnection.isNetworkAvailable(context)) {
						try {
						String callBackString = client.sendMsg(jsonObject);
						Log.i("nima", "nima" + callBackString);
						listener.callBackListener(callBackString);
						} catch (Exception e) {
							listener.callBackListener("网络连接错误，请查看网络连接");
						}
					} else {
						listener.callBackListener("网络没有连接,请检查网络连接");
					}
					try {
						client.closeSocket();
					} catch (Exception e) {
					}
				}
			}.start();
		} else {
			listener.callBackListener("网络连接错误，请查看网络连接");
		}

	}

	/**
	 * 用户消耗的信息
	 */
	public void userConsumeInfo(final Map<String, Object> Other, final String consumeId,
			final String ingot, final String category, final Context context,
			final CallBackListener listener) {
		if (com.example.utils.InternetConnection.isNetworkAvailable(context)) {
			final String IMEI = GetDeviceInfo.getIMEI(context);
			final String appkey = PreferenceUtils.getAppKey(context);
			final String channelID = PreferenceUtils.getchannelID(context);
			final String ADID = GetDeviceInfo.getMetaDataValue("KSADID", context);
			final String ServerID = PreferenceUtils.getServerID(context);
			final String accountID = PreferenceUtils.getAccountID(context);
			final String roleID = PreferenceUtils.getRoleID(context);
			new Thread() {
				public void run() {
					SocketClient client = new SocketClient("receive.sdk.example", 8087);
					Map<String, Object> scoketMap = new HashMap<String, Object>();
					Map<String, String> infoDicMap = new HashMap<String, String>();
					infoDicMap.put("appkey", appkey);
					infoDicMap.put("channelId", channelID);
					infoDicMap.put("adId", ADID);
					infoDicMap.put("imei", IMEI);
					infoDicMap.put("serverId", ServerID);
					infoDicMap.put("accountId", accountID);
					infoDicMap.put("roleId", roleID);
					JSONObject jsonotherMap = null;
					Map<String, String> dataMap = new HashMap<String, String>();
					// Consumption payload, sent with the action "consume": consume ID, ingot
					// amount and category.
					dataMap.put("consumeId", consumeId);
					dataMap.put("ingot", ingot);
					dataMap.put("category", category);

					JSONObject jsoninfo = new JSONObject(infoDicMap);
					if (Other == null) {
						Map<String, String> Other1 = new HashMap<String, String>();
						jsonotherMap = new JSONObject(Other1);
						Log.i("nima", "nima" + Other);

					} else {
						jsonotherMap = new JSONObject(Other);
					}

					JSONObject jsondata = new JSONObject(dataMap);
					scoketMap.put("info", jsoninfo);
					scoketMap.put("action", "consume");
					scoketMap.put("other", jsonotherMap);
					scoketMap.put("data", jsondata);
					JSONObject jsonObject = new JSONObject(scoketMap);
					Log.i("scoktmap", "scoketmap" + jsonObject);
					if (com.example.utils.InternetConnection.isNetworkAvailable(context)) {
						try {
						String callBackString = client.sendMsg(jsonObject);
						Log.i("nima", "nima" + callBackString);
						listener.callBackListener(callBackString);
						} catch (Exception e) {
							listener.callBackListener("网络连接错误，请查看网络连接");
						}
					
					} else {
						listener.callBackListener("网络没有连接,请检查网络连接");
					}
					try {
						client.closeSocket();
					} catch (Exception e) {
					}
				}
			}.start();
		} else {
			listener.callBackListener("网络连接错误，请查看网络连接");
		}

	}

	/**
	 * Multiplies the block count of the data directory's file system by its block size, which
	 * gives its total size in bytes, and casts the result to int. For example, 100000 blocks of
	 * 4096 bytes give 409600000.
	 */
	private static int getAvailableInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return (int) (totalBlocks * blockSize);
	}

  /**
   * Sets the count to 1 whatever it was before, so repeated calls record a behaviour once per
   * flush.
   */
  public synchronized void doBehave(String behave,Context context){
       dobehaveMap.put(behave, 1);
  }
  /**
   * Adds one to the count. The first call for a name stores 1, the next stores 2, and so on until
   * the next flush clears the map.
   */
  public synchronized void doAddBehave(String BehaveName,Context context){
	  Integer hasDoBehave=dobehaveMap.get(BehaveName);
	  if(hasDoBehave==null){
		  dobehaveMap.put(BehaveName, 1);
	  }
	  else{
		  dobehaveMap.put(BehaveName, hasDoBehave+1);
	  }
	  
	  
  }
  /**
   * Uses the context saved by open, so open must have run first. When online with nothing stored,
   * the in-memory counts are sent and the map is cleared. When online with a stored snapshot, only
   * that snapshot is sent and removed, and the in-memory map is left for a later round. When
   * offline, the map's counts are added to the stored snapshot and the map is cleared.
   */
  public synchronized void sendBehaveInfo(){
	  // Called from open's worker, the update thread and close's worker; synchronized means one
	  // flush at a time and no count changes during a flush.
	  if (InternetConnection.isNetworkAvailable(context)) {
		  SharedPreferences preferences=context.getSharedPreferences(SHARED_NAME, context.MODE_PRIVATE);
		String jsondataInfo = preferences.getString("dobehaveJsondata","");
		// The empty-string default means no snapshot is stored.
		if(jsondataInfo.equals("")){
			JSONObject dobehaveJsonObject=new JSONObject(dobehaveMap);
			// The map is wrapped as JSON and handed to logicalPrefence's Statistics, then cleared
			// while still under the lock, so no count is lost between the two steps.
			logicalPrefence.getInstances().Statistics(context, dobehaveJsonObject);
			dobehaveMap.clear();	
		}
		else{
			try {
				// If the stored text does not parse, only the stack trace is printed and the
				// snapshot stays, so the next online call takes this branch again.
				JSONObject dobehaveJsonObject=new JSONObject(jsondataInfo);
				logicalPrefence.getInstances().Statistics(context, dobehaveJsonObject);
				SharedPreferences.Editor editor=preferences.edit();
				// Removing the snapshot lets the next online flush send the in-memory map.
				editor.remove("dobehaveJsondata");
				editor.commit();
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		  
	  }
	  else{
		  JSONObject dobehaveJsonObject=new JSONObject(dobehaveMap);
		  SharedPreferences preferences=context.getSharedPreferences(SHARED_NAME, context.MODE_PRIVATE);
		  SharedPreferences.Editor editor=preferences.edit();
		  // The counts of any earlier snapshot are added in, and the map is cleared, so that what
		  // the snapshot holds is not sent again from the map.
		  try {
			  // The "{}" default parses to an empty object when nothing is stored, and optInt
			  // gives 0 for a name missing from the map. Example: stored {"a":2} and map
			  // {"a":1,"b":1} give {"a":3,"b":1}.
			  JSONObject stored=new JSONObject(preferences.getString("dobehaveJsondata","{}"));
			  Iterator<String> keys=stored.keys();
			  while (keys.hasNext()) {
				  String key=keys.next();
				  dobehaveJsonObject.put(key, stored.getInt(key)+dobehaveJsonObject.optInt(key));
			  }
		  } catch (JSONException e) {
			  e.printStackTrace();
		  }
		  editor.putString("dobehaveJsondata", dobehaveJsonObject.toString());
		  // commit writes synchronously, so the snapshot is saved before the map is cleared.
		  editor.commit();  
		  dobehaveMap.clear();
	  }
  }
}
