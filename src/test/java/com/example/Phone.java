/*
 * Prepares Robolectric's emulated device for the statistics tests and supplies polling helpers
 * around the StatisticsServer that setUp returns. The generic await polls a Callable until it
 * yields non-null, and the server await, settle and the tests' own callables are built on it.
 * unity reads the log tagged Unity, and call invokes a declared method reflectively. Tests call
 * setUp first, since the server helpers need the instance it returns.
 */
package com.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.example.sdkstatistics.SDKStatistics;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import statsserver.StatisticsServer;

/**
 * Does the Android host's part for the tests and the starts: the emulated phone looks like a real
 * one on Wi-Fi, the statistics SDK starts afresh, and the statistics server's replacement runs.
 */
public class Phone {

	public static StatisticsServer setUp() throws Exception {
		ShadowBuild.setFingerprint("google/sdk_gphone64/emu64:15/AP3A.241105.008/12650502:user/release-keys");
		online(true);
		// Setting the static field to null drops the instance that an earlier test in the same JVM
		// left behind.
		Field statistics = SDKStatistics.class.getDeclaredField("statistics");
		statistics.setAccessible(true);
		statistics.set(null, null);
		StatisticsServer server = StatisticsServer.start();
		// The clear runs after start, so the record a test reads holds only messages sent from
		// this point on.
		server.clear();
		return server;
	}

	/** Puts the phone on Wi-Fi, or takes it off every network. */
	public static void online(boolean online) {
		ConnectivityManager connMgr = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connMgr).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED) : null);
	}

	/** Polls until what gives something other than null, for ten seconds at most. */
	public static <T> T await(Callable<T> what) throws Exception {
		// 200 tries 50 ms apart give the ten seconds. Any non-null result ends the wait,
		// Boolean.FALSE included, so a Callable that means "not yet" must return null.
		for (int i = 0; i < 200; i++) {
			T found = what.call();
			if (found != null) {
				return found;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	/** Waits for the server to record a message with this action, and gives the latest one. */
	public static JSONObject await(final StatisticsServer server, final String action) throws Exception {
		return await(new Callable<JSONObject>() {
			@Override
			public JSONObject call() {
				JSONObject found = null;
				// The scan continues after a match, so the last matching message in the server's
				// list wins. With no match it returns null, and the outer poll goes on.
				for (JSONObject message : server.messages()) {
					if (action.equals(message.optString("action"))) {
						found = message;
					}
				}
				return found;
			}
		});
	}

	/** Waits until the server has recorded nothing new for a second, and gives all it recorded. */
	public static List<JSONObject> settle(StatisticsServer server) throws InterruptedException {
		List<JSONObject> recorded;
		do {
			recorded = server.messages();
			// The snapshot taken before the sleep is returned once the count after the sleep is
			// the same. For example, sizes 3 then 4 loop again, while 4 then 4 return the four
			// messages. Only sizes are compared, and a call takes at least one second.
			Thread.sleep(1000);
		} while (recorded.size() != server.messages().size());
		return recorded;
	}

	/** What reached Unity's game objects, in order. */
	public static List<String> unity() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** Calls a method by name, as Unity's scripts do through JNI, whether or not it is private. */
	public static Object call(Object target, String name, Object... args) throws Exception {
		// Only methods declared on the target's own class are searched, not inherited ones. The
		// first one found with a matching name and argument count is used, so overloads with equal
		// counts are not told apart. invoke unboxes an Integer argument for an int parameter, and
		// an exception thrown by the method comes back wrapped in InvocationTargetException.
		for (Method method : target.getClass().getDeclaredMethods()) {
			if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
				method.setAccessible(true);
				return method.invoke(target, args);
			}
		}
		throw new NoSuchMethodException(name);
	}
}
