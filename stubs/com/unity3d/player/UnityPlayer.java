// Stand-in for the Unity engine's player, which is not rebuilt here: it holds the current
// activity and logs, under the tag "Unity", each message that would reach a game object.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String method, String param) {
		Log.i("Unity", gameObject + "." + method + "(" + param + ")");
	}
}
