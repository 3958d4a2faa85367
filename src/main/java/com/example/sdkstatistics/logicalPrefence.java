/*
 * Lazily created singleton that sends one statistics event per call. If a network is available, it
 * reads the device identifier and three manifest meta-data values on the calling thread. It then
 * starts a background thread that wraps those values and the given data in one JSON message and
 * sends it through a SocketClient. Errors from sending and from closing are both swallowed, so the
 * caller gets no sign of failure.
 */
package com.example.sdkstatistics;

import android.content.Context;
import android.util.Log;

import com.example.utils.GetDeviceInfo;
import com.example.utils.InternetConnection;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class logicalPrefence {
	private static logicalPrefence logic = null;

	private logicalPrefence() {

	}

	public static logicalPrefence getInstances() {
		if (logic == null) {
			logic = new logicalPrefence();
		}
		return logic;
	}

	@SuppressWarnings({ "deprecation", "unchecked" })
	public void Statistics(final Context context, final JSONObject jsondata) {
		// When no network is available, the event is dropped and nothing is stored for later.
		if (InternetConnection.isNetworkAvailable(context)) {
			// These values are read before the thread starts. getMetaDataValue throws a
			// RuntimeException on the caller's thread if any of the three keys is missing.
			final String IMEI = GetDeviceInfo.getIMEI(context);
			final String appkey = GetDeviceInfo.getMetaDataValue("KSAPPKEY",
					context);
			final String channelID = GetDeviceInfo.getMetaDataValue(
					"KSCHANNELID", context);
			final String ADID = GetDeviceInfo.getMetaDataValue("KSADID",
					context);
			new Thread() {
				@Override
				public void run() {
					SocketClient client = new SocketClient(
							"stats-collector.example", 8087);
					Map<String, Object> scoketMap = new HashMap<String, Object>();
					Map<String, String> infoDicMap = new HashMap<String, String>();
					infoDicMap.put("appkey", appkey);
					infoDicMap.put("channelId", channelID);
					infoDicMap.put("adId", ADID);
					infoDicMap.put("imei", IMEI);
					JSONObject jsoninfo = new JSONObject(infoDicMap);
					scoketMap.put("info", jsoninfo);
					// The message holds info (appkey, channelId, adId and imei), an action fixed
					// to b, and data, which is the caller's JSON unchanged.
					scoketMap.put("action", "b");
					scoketMap.put("data", jsondata);
					JSONObject jsonObject = new JSONObject(scoketMap);
					Log.i("scoktmap", "scoketmap" + jsonObject);
					// Connectivity is checked again because it may have dropped between the first
					// check and the start of this thread.
					if (InternetConnection.isNetworkAvailable(context)) {
						try {
							client.sendMsg(jsonObject);
						} catch (Exception e) {
						}
					}
					// The socket is closed whether the send succeeded, failed or was skipped.
					try {
						client.closeSocket();
					} catch (Exception e) {
					}
				}
			}.start();
		}
	}
}
