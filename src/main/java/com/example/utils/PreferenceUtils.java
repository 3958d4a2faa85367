/*
 * Saves and reads six string values in one private SharedPreferences file named by SHARED_NAME:
 * app key, channel id, server id, account id, role id and a data string. Each save opens an
 * editor, writes a single key and commits before returning. Each getter returns an empty string
 * when its key was never saved. Values persist across process restarts, so a later get sees the
 * last committed value.
 */
package com.example.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

	/**
	 * Every method uses this file name, so changing it leaves values saved under the old name
	 * unreachable.
	 */
	public final static String SHARED_NAME = "SHARED_NAME";

	/**
	 * 保存游戏APPKEY
	 * @param context
	 * @param appkey
	 */
	public static void saveAppKey(Context context, String appkey) {
		SharedPreferences preferences=context.getSharedPreferences(SHARED_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=preferences.edit();
		// The app key is stored under the appId key, and getAppKey must read that same key.
		editor.putString("appId", appkey);
		// commit writes to disk synchronously before returning, unlike apply.
		editor.commit();
	}
	public static String getAppKey(Context context){
		SharedPreferences preferences=
				context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
		// Returns an empty string when saveAppKey has never run.
		return preferences.getString("appId", "");
	}
	/**
	 * 保存渠道id
	 * @param context
	 * @param channelID
	 */
	public static void saveChannelID(Context context,String channelID){
		SharedPreferences preferences=context.getSharedPreferences(SHARED_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=preferences.edit();
		// Stored under channelId, the key that getchannelID reads.
		editor.putString("channelId", channelID);
		editor.commit();
	}
	public static String getchannelID(Context context){
		SharedPreferences preferences=context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
		return preferences.getString("channelId", "");
	}
	/**
	 * 保存服务器id
	 * @param context
	 * @param serverID
	 */
	public static void saveServerID(Context context,String serverID){
		SharedPreferences preferences=context.getSharedPreferences(SHARED_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=preferences.edit();
		// Stored under serverId, and getServerID returns an empty string until this has run.
		editor.putString("serverId", serverID);
		editor.commit();
	}
	public static String getServerID(Context context){
		SharedPreferences preferences=context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
		return preferences.getString("serverId", "");
	}
	/**
	 * 保存用户账号
	 * @param context
	 * @param accountId
	 */
	public static void saveAccountID(Context context,String accountId){
		SharedPreferences preferences=context.getSharedPreferences(SHARED_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=preferences.edit();
		// Stored under accountId, and each save replaces the previous account.
		editor.putString("accountId", accountId);
		editor.commit();
	}
	public static String getAccountID(Context context){
		SharedPreferences preferences=context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
		return preferences.getString("accountId", "");
	}
	/**
	 * 保存用户角色id
	 * @param context
	 * @param roleId
	 */
	public static void saveRoleID(Context context,String roleId){
		SharedPreferences preferences=context.getSharedPreferences(SHARED_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=preferences.edit();
		// Stored under roleId, so saving a new role replaces the old one rather than adding to it.
		editor.putString("roleId", roleId);
		editor.commit();
	}
	public static String getRoleID(Context context){
		SharedPreferences preferences=context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
		return preferences.getString("roleId", "");
	}
	/**
	 * 保存data字符串
	 * @param context
	 * @param json
	 */
	public static void saveDataString(Context context,String json){
		SharedPreferences preferences=context.getSharedPreferences(SHARED_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=preferences.edit();
		// The JSON is stored as plain text under dataString, and nothing here parses or checks it.
		editor.putString("dataString", json);
		editor.commit();
	}
	public static String getDataString(Context context){
		SharedPreferences preferences=context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
		// Callers get an empty string, not empty JSON, when no data string was saved.
		return preferences.getString("dataString", "");
	}
}
