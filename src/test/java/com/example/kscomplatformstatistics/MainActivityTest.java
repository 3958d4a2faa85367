/*
 * Checks the demo MainActivity and SDKStatistics against the statistics server that Phone.setUp
 * starts. Each test taps demo buttons or calls the SDK directly, then polls the server's record
 * with Phone.await, or the callBack1 log with reply. setUp waits for the message with action b
 * that the new activity causes and then clears the record. This way every test begins with an
 * empty record, and that startup message cannot arrive later and be taken for the test's own.
 */
package com.example.kscomplatformstatistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.example.Phone;
import com.example.interfaces.CallBackListener;
import com.example.sdkstatistics.SDKStatistics;
import com.example.utils.PreferenceUtils;
import com.lorledex.sanx.uc.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;

import statsserver.StatisticsServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private StatisticsServer server;
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		server = Phone.setUp();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		Phone.await(server, "b");
		server.clear();
	}

	/** Taps a button and gives the message that it made the server record. */
	private JSONObject tap(int id, String action) throws Exception {
		activity.findViewById(id).performClick();
		return Phone.await(server, action);
	}

	/** Waits for the demo's listeners to log the server's reply to this action. */
	private String reply(final String action) throws Exception {
		return Phone.await(new Callable<String>() {
			@Override
			public String call() {
				for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("callBack1")) {
					// This matches the exact text "action":"x" with no space after the colon, so a
					// reply formatted with spaces would never match and the wait would time out
					// after ten seconds.
					if (item.msg.contains("\"action\":\"" + action + "\"")) {
						return item.msg;
					}
				}
				return null;
			}
		});
	}

	@Test
	public void resumeOpensASession() throws Exception {
		server.clear();
		// A pause followed by a resume is what makes the activity send a new open message.
		controller.pause().resume();
		JSONObject open = Phone.await(server, "open");
		JSONObject info = open.getJSONObject("info");
		assertEquals("appkey-placeholder", info.getString("appkey"));
		assertEquals("channel-placeholder", info.getString("channelId"));
		assertEquals("adid-placeholder", info.getString("adId"));
		JSONObject data = open.getJSONObject("data");
		assertEquals(info.getString("imei"), data.getString("imei"));
		assertTrue(data.getString("os").startsWith("Android15 API-35("));
		assertTrue(data.getString("resolution").matches("\\d+\\*\\d+"));
		assertTrue(Long.parseLong(data.getString("memory")) > 0);
		// WIFI follows from the Wi-Fi network that Phone.setUp installs.
		assertEquals("WIFI", data.getString("network"));
		assertEquals("appkey-placeholder", PreferenceUtils.getAppKey(activity));
		server.clear();
		ConnectivityManager connMgr = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Switching the active network to a mobile type changes the network field of the next open
		// message. The expected value, leading space included, is pinned exactly.
		shadowOf(connMgr).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		controller.pause().resume();
		assertEquals(" CMWAP", Phone.await(server, "open").getJSONObject("data").getString("network"));
		// This waits until no more messages arrive, so nothing this test caused is still being
		// sent when it ends.
		Phone.settle(server);
	}

	@Test
	public void pauseFlushesTheTappedBehavioursAndClosesTheSession() throws Exception {
		// These two taps leave ten distinct counts pending, among them loginview9 at 1 and login
		// at 10. The pause sends them as the data of a message with action b, and the close
		// message carries info only.
		activity.findViewById(R.id.doBehaveButton).performClick();
		activity.findViewById(R.id.doAddBehaveButton).performClick();
		controller.pause();
		JSONObject counts = Phone.await(server, "b").getJSONObject("data");
		assertEquals(10, counts.length());
		assertEquals(1, counts.getInt("loginview9"));
		assertEquals(10, counts.getInt("login"));
		JSONObject close = Phone.await(server, "close");
		assertEquals("appkey-placeholder", close.getJSONObject("info").getString("appkey"));
		assertFalse(close.has("data"));
	}

	@Test
	public void loginSavesTheIdsThatLogoutSends() throws Exception {
		JSONObject login = tap(R.id.loginButton, "login");
		assertEquals("葫芦娃", login.getJSONObject("info").getString("roleId"));
		assertEquals("变态城池", login.getJSONObject("data").getString("accountName"));
		// The test waits for login's reply in the callBack1 log before tapping logout, so logout
		// starts only after login's round trip. The logout message must then carry the ids and the
		// ingot value given at login.
		reply("login");
		JSONObject logout = tap(R.id.logoutButton, "logout");
		JSONObject info = logout.getJSONObject("info");
		assertEquals("sss", info.getString("accountId"));
		assertEquals("葫芦娃", info.getString("roleId"));
		assertEquals("你好", info.getString("serverId"));
		assertEquals("10000", logout.getJSONObject("other").getString("ingot"));
		reply("logout");
	}

	@Test
	public void levelUpLeavesOutEmptyFields() throws Exception {
		JSONObject data = tap(R.id.levelUpButton, "uplevel").getJSONObject("data");
		assertEquals("2000", data.getString("roleLevel"));
		assertEquals("480", data.getString("newbieStep"));
		// An empty field is left out of data altogether rather than sent as an empty string.
		assertFalse(data.has("vipLevel"));
		reply("uplevel");
	}

	@Test
	public void paySendsTheOrder() throws Exception {
		JSONObject data = tap(R.id.paySuccessButton, "pay").getJSONObject("data");
		assertEquals("orderID", data.getString("orderId"));
		assertEquals("100", data.getString("money"));
		// The trailing tab in the expected paymentId is part of the value, so it must reach the
		// server unchanged.
		assertEquals("u2o90dksf\t", data.getString("paymentId"));
	}

	@Test
	public void consumeSendsWhatWasSpent() throws Exception {
		JSONObject data = tap(R.id.consumeButton, "consume").getJSONObject("data");
		assertEquals("sflsj", data.getString("consumeId"));
		assertEquals("xjkldfsjl", data.getString("category"));
		reply("consume");
	}

	@Test
	public void withoutNetworkEveryListenerIsToldAndNothingIsSent() throws Exception {
		Phone.online(false);
		final StringBuilder told = new StringBuilder();
		CallBackListener listener = new CallBackListener() {
			@Override
			public void callBackListener(String callBackInfo) {
				told.append(callBackInfo).append('\n');
			}
		};
		SDKStatistics sdk = SDKStatistics.getInstances();
		// The assertion comes right after the five calls with no waiting, which shows that each
		// offline call tells its listener before returning.
		sdk.logIn("1", null, "a", "r", "s", "n", "m", activity, listener);
		sdk.logOut(null, activity, listener);
		sdk.levelUpInfo(null, "1", "", "", activity, listener);
		sdk.paySuccessInfo(null, "o", "1", "1", "t", "p", activity, listener);
		sdk.userConsumeInfo(null, "c", "1", "k", activity, listener);
		// Five copies of the same error text, one per call, each followed by the newline the
		// listener appends.
		assertEquals("网络连接错误，请查看网络连接\n".repeat(5), told.toString());
		// The short sleep gives any background send a chance to reach the server before the test
		// asserts that none did.
		Thread.sleep(300);
		assertTrue(server.messages().isEmpty());
	}

	@Test
	public void whenTheServerIsDownEveryListenerIsTold() throws Exception {
		StatisticsServer.stop();
		// The list is synchronized because, with the server down, the callbacks are awaited rather
		// than checked at once and may come from other threads.
		final List<String> told = Collections.synchronizedList(new ArrayList<String>());
		CallBackListener listener = new CallBackListener() {
			@Override
			public void callBackListener(String callBackInfo) {
				told.add(callBackInfo);
			}
		};
		SDKStatistics sdk = SDKStatistics.getInstances();
		sdk.logIn("1", null, "a", "r", "s", "n", "m", activity, listener);
		sdk.logOut(null, activity, listener);
		sdk.levelUpInfo(null, "1", "", "", activity, listener);
		sdk.paySuccessInfo(null, "o", "1", "1", "t", "p", activity, listener);
		sdk.userConsumeInfo(null, "c", "1", "k", activity, listener);
		Phone.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// This returns null rather than false until all five have arrived, because
				// Phone.await stops on any non-null value.
				return told.size() == 5 ? true : null;
			}
		});
		// It is the same error text as when offline, so a refused connection reaches callers just
		// like a missing network does.
		assertEquals(Collections.nCopies(5, "网络连接错误，请查看网络连接"), told);
	}

	@Test
	public void offlineCountsAreStoredAndSentOnceOnline() throws Exception {
		SDKStatistics sdk = SDKStatistics.getInstances();
		Phone.online(false);
		sdk.doAddBehave("offline", activity);
		sdk.doAddBehave("offline", activity);
		sdk.sendBehaveInfo();
		SharedPreferences preferences = activity.getSharedPreferences(
				SDKStatistics.SHARED_NAME, Context.MODE_PRIVATE);
		// Offline, sendBehaveInfo stores the pending counts in shared preferences under
		// dobehaveJsondata instead of sending them. Two adds of offline give {"offline":2}.
		assertEquals("{\"offline\":2}", preferences.getString("dobehaveJsondata", ""));
		Phone.online(true);
		sdk.sendBehaveInfo();
		assertEquals(2, Phone.await(server, "b").getJSONObject("data").getInt("offline"));
		// Once the counts are sent, the stored entry is removed.
		assertFalse(preferences.contains("dobehaveJsondata"));
		// A third send must not repeat the counts already sent: the offline values of all recorded
		// messages must add up to 2, where a repeat would make 4. optInt counts a message without
		// the key as 0, while getJSONObject throws on any recorded message that has no data.
		sdk.sendBehaveInfo();
		int sent = 0;
		for (JSONObject message : Phone.settle(server)) {
			sent += message.getJSONObject("data").optInt("offline");
		}
		assertEquals(2, sent);
	}

	@Test
	public void countsAddedWhileTheyAreFlushedAreKept() throws Exception {
		final SDKStatistics sdk = SDKStatistics.getInstances();
		Phone.online(false);
		// Adds 20000 counts on another thread while this thread keeps flushing offline, so flushes
		// overlap with additions.
		Thread adder = new Thread() {
			@Override
			public void run() {
				for (int i = 0; i < 20000; i++) {
					sdk.doAddBehave("busy", activity);
				}
			}
		};
		adder.start();
		while (adder.isAlive()) {
			sdk.sendBehaveInfo();
		}
		// One last flush after the adder has ended stores whatever the loop missed. The stored
		// value must total exactly 20000, so every offline flush has to add to what earlier
		// flushes stored, and no add may be lost between flushes.
		sdk.sendBehaveInfo();
		String stored = activity.getSharedPreferences(SDKStatistics.SHARED_NAME, Context.MODE_PRIVATE)
				.getString("dobehaveJsondata", "");
		assertEquals(20000, new JSONObject(stored).getInt("busy"));
	}

	@Test
	public void countsAreFlushedEveryFiveMinutesUntilClose() throws Exception {
		SDKStatistics.getInstances().doAddBehave("tick", activity);
		// Advancing Robolectric's clock by five minutes is what triggers the periodic flush here;
		// no tap or pause is involved.
		ShadowSystemClock.advanceBy(Duration.ofMinutes(5));
		assertEquals(1, Phone.await(server, "b").getJSONObject("data").getInt("tick"));
		controller.pause();
		Phone.await(server, "close");
		server.clear();
		// After the close, another five minutes must send nothing, so the periodic flush stops
		// with the session.
		ShadowSystemClock.advanceBy(Duration.ofMinutes(5));
		Thread.sleep(300);
		assertTrue(server.messages().isEmpty());
	}
}
