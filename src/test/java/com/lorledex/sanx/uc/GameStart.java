/*
 * Plays one session in the order Unity's scripts would. It runs platform init and login on the
 * activity and KSStatistic's session start. Then it sends login, role verification, guide, counts,
 * level, VIP, a recharge with its statistic and a consume. It ends with hiding the float button, a
 * second login, logout, the exit statistic and platform exit. Nothing is asserted; only the output
 * is printed.
 */
package com.lorledex.sanx.uc;

import com.example.Phone;
import com.lorledex.sanx.ksstatistic.KSStatistic;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import statsserver.StatisticsServer;

/**
 * The game's start, with Robolectric as its Android host: mvn -B test -Dtest=GameStart
 * launches the game activity and plays Unity's part in one short example, calling the activity's
 * methods and KSStatistic's by name as Unity's scripts do, then prints what reached Unity and what
 * the statistics server recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
	@Test
	public void start() throws Exception {
		StatisticsServer server = Phone.setUp();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Phone.call(activity, "platformInitSDK");
		Phone.call(activity, "platformLogin");
		KSStatistic.StartGameStatistic();
		// The test waits for the message with action b before going on, so the statistics that
		// follow are recorded after it.
		Phone.await(server, "b");
		KSStatistic.LoginGameStatistic("player", "10001", "hero", "20001", "s1", "100");
		Phone.call(activity, "platformVerifactionSucceed", "20001", "hero", "1", "s1", "server one");
		KSStatistic.UserGuideStep("1");
		KSStatistic.CustomStatistic("shop");
		KSStatistic.CustomAdditionStatistic("battle");
		KSStatistic.UserLevelUp("2");
		KSStatistic.UserVIPLevelUp("1");
		// The varargs call boxes 6 to an Integer, and reflection unboxes it where the parameter is
		// an int.
		Phone.call(activity, "platformRecharge", "order1", "gems", 6, "20001", "hero");
		KSStatistic.RechargeStatistic("order1", "6", "60", "gems", "pay1");
		KSStatistic.UserConsumeInfo("sword", "60", "shop");
		Phone.call(activity, "platformHideFloatButton");
		// This is a second platform login while logged in; the uc MainActivityTest shows that it
		// logs out and in again with a new session id.
		Phone.call(activity, "platformLogin");
		System.out.println("device id: " + KSStatistic.GetDevicesIMEI());
		KSStatistic.LogoutGameStatistic();
		KSStatistic.ExitGameStatistic();
		Phone.call(activity, "platformExit");
		for (String message : Phone.unity()) {
			System.out.println("to Unity: " + message);
		}
		// settle returns only once nothing new has arrived for a second, so messages sent late are
		// printed too.
		for (JSONObject message : Phone.settle(server)) {
			System.out.println("recorded: " + message);
		}
	}
}
