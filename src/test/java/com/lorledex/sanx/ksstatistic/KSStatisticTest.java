/*
 * Drives KSStatistic's static methods, the entry points that Unity's scripts call, against the
 * statistics server. It checks the messages they produce, the counts they keep in SDKStatistics'
 * dobehaveMap and the device id they report. setUp builds the game MainActivity before any call,
 * and the uc MainActivityTest shows that creating it makes it UnityPlayer.currentActivity.
 */
package com.lorledex.sanx.ksstatistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.example.Phone;
import com.example.sdkstatistics.SDKStatistics;
import com.lorledex.sanx.uc.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import statsserver.StatisticsServer;

@RunWith(RobolectricTestRunner.class)
public class KSStatisticTest {
	private StatisticsServer server;
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		server = Phone.setUp();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void unityReportsAGameSession() throws Exception {
		KSStatistic.StartGameStatistic();
		Phone.await(server, "open");
		// The arguments map as follows: name to data.accountName, account to info.accountId, hero
		// to data.roleName, role to info.roleId, server to info.serverId, and 50 to data.ingot.
		KSStatistic.LoginGameStatistic("name", "account", "hero", "role", "server", "50");
		JSONObject login = Phone.await(server, "login");
		assertEquals("account", login.getJSONObject("info").getString("accountId"));
		assertEquals("role", login.getJSONObject("info").getString("roleId"));
		assertEquals("server", login.getJSONObject("info").getString("serverId"));
		JSONObject data = login.getJSONObject("data");
		assertEquals("name", data.getString("accountName"));
		assertEquals("hero", data.getString("roleName"));
		assertEquals("50", data.getString("ingot"));
		KSStatistic.UserLevelUp("12");
		// data must hold roleLevel alone, because level fields that are not given are left out.
		assertEquals("{\"roleLevel\":\"12\"}", Phone.await(server, "uplevel").getString("data"));
		// Phone.await returns the latest uplevel message, so without this clear the level-12
		// message would satisfy the next wait before the VIP message arrived, and the check would
		// fail.
		server.clear();
		KSStatistic.UserVIPLevelUp("3");
		assertEquals("{\"vipLevel\":\"3\"}", Phone.await(server, "uplevel").getString("data"));
		KSStatistic.RechargeStatistic("order", "6", "60", "card", "pay1");
		assertEquals("order", Phone.await(server, "pay").getJSONObject("data").getString("orderId"));
		KSStatistic.UserConsumeInfo("sword", "60", "shop");
		assertEquals("sword", Phone.await(server, "consume").getJSONObject("data").getString("consumeId"));
		KSStatistic.LogoutGameStatistic();
		assertEquals("role", Phone.await(server, "logout").getJSONObject("info").getString("roleId"));
		KSStatistic.ExitGameStatistic();
		assertEquals("appkey-placeholder", Phone.await(server, "close").getJSONObject("info").getString("appkey"));
	}

	@Test
	public void unityCountsBehaviours() {
		KSStatistic.CustomAdditionStatistic("shop");
		KSStatistic.CustomAdditionStatistic("shop");
		// Counts are read straight from the map, with no server involved; a missing key would make
		// the int cast throw a NullPointerException.
		assertEquals(2, (int) SDKStatistics.getInstances().dobehaveMap.get("shop"));
		KSStatistic.CustomStatistic("shop");
		// CustomStatistic sets the count to 1 rather than adding to the 2 already there.
		assertEquals(1, (int) SDKStatistics.getInstances().dobehaveMap.get("shop"));
		KSStatistic.UserGuideStep("3");
		// A guide step is counted under GuideStep followed by the step number.
		assertEquals(1, (int) SDKStatistics.getInstances().dobehaveMap.get("GuideStep3"));
	}

	@Test
	public void devicesImeiIsTheTelephonyIdElseAndroidIdAndSerial() {
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "android1");
		String fallback = KSStatistic.GetDevicesIMEI();
		// Without a telephony device id, the result starts with the Android id but is longer,
		// since more follows it.
		assertFalse(fallback.equals("android1"));
		assertEquals("android1", fallback.substring(0, 8));
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("359881030314356");
		assertEquals("359881030314356", KSStatistic.GetDevicesIMEI());
	}
}
