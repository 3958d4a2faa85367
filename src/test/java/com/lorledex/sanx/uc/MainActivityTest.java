/*
 * Checks the game MainActivity's platform calls against UCGameSDK, reading what the activity sends
 * Unity through Phone.unity. setUp puts a new UCGameSDK into the private static sdk field before
 * the activity is created, so defaultSDK hands out that instance. As a result every test starts
 * uninitialised with no session, and a test can set payCode, payOrder and exitCode to choose the
 * answers.
 */
package com.lorledex.sanx.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.info.OrderInfo;

import com.example.Phone;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity activity;
	private UCGameSDK sdk;

	@Before
	public void setUp() throws Exception {
		Field field = UCGameSDK.class.getDeclaredField("sdk");
		field.setAccessible(true);
		sdk = new UCGameSDK();
		field.set(null, sdk);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private String login() throws Exception {
		Phone.call(activity, "platformInitSDK");
		Phone.call(activity, "platformLogin");
		// Returns the session id this login created, which the login message to Unity must carry.
		return sdk.getSid();
	}

	@Test
	public void createChecksTheVersionAndBecomesUnitysActivity() {
		assertSame(activity, UnityPlayer.currentActivity);
		assertEquals("更新检测", ShadowLog.getLogsForTag("SDK platform").get(0).msg);
	}

	@Test
	public void initTellsUnity() throws Exception {
		Phone.call(activity, "platformInitSDK");
		assertEquals(Arrays.asList("code_group.PMsgInitComplete()"), Phone.unity());
	}

	@Test
	public void loginSendsTheSessionAndShowsTheFloatButton() throws Exception {
		String sid = login();
		// The index is 1 because the init message comes first.
		String login = Phone.unity().get(1);
		assertTrue(login.startsWith("code_group.PMsgLogin("));
		// "username=" with nothing after it expects an empty user name in the message.
		for (String pair : new String[] { "uid=默认账户", "sessionid=" + sid, "channel=4", "username=" }) {
			assertTrue(login.contains(pair));
		}
		assertTrue(sdk.floatButtonShown);
		Phone.call(activity, "platformHideFloatButton");
		// Hiding keeps the button created but no longer shown.
		assertTrue(sdk.floatButtonCreated);
		assertFalse(sdk.floatButtonShown);
	}

	@Test
	public void loginBeforeInitInitialisesAndSendsAnEmptyLogin() throws Exception {
		Phone.call(activity, "platformLogin");
		// Without init, login is answered with -10; Unity then receives init complete followed by
		// a login message with no fields.
		assertEquals(Arrays.asList("code_group.PMsgInitComplete()", "code_group.PMsgLogin()"), Phone.unity());
	}

	@Test
	public void loginWhileLoggedInLogsOutAndInAgain() throws Exception {
		String first = login();
		Phone.call(activity, "platformLogin");
		// Each login creates a new session id, so a changed id shows that a fresh login happened.
		assertNotEquals(first, sdk.getSid());
		assertEquals(2, Phone.unity().stream().filter(m -> m.contains("sessionid=")).count());
		assertTrue(sdk.floatButtonShown);
	}

	@Test
	public void exitQuitsOnlyWhenThePlayerLeaves() throws Exception {
		sdk.exitCode = -703;
		Phone.call(activity, "platformExit");
		// With -703 nothing reaches Unity. The log keeps accumulating within the test, so the
		// single quit message afterwards comes from the -702 call alone.
		assertTrue(Phone.unity().isEmpty());
		sdk.exitCode = -702;
		Phone.call(activity, "platformExit");
		assertEquals(Arrays.asList("code_group.PMsgQuitGame()"), Phone.unity());
	}

	@Test
	public void rechargeTellsUnityTheResult() throws Exception {
		Phone.call(activity, "platformRecharge", "order1", "info", 10, "role1", "hero");
		// The result follows the answer: the default -500 with no order gives result=1, 0 with an
		// order gives result=0, and 0 with a null order gives result=2.
		sdk.payCode = 0;
		sdk.payOrder = new OrderInfo("order1", 10, 1, "card");
		Phone.call(activity, "platformRecharge", "order1", "info", 10, "role1", "hero");
		sdk.payOrder = null;
		Phone.call(activity, "platformRecharge", "order1", "info", 10, "role1", "hero");
		assertEquals(Arrays.asList("code_group.PMsgRechargeResult(result=1)",
				"code_group.PMsgRechargeResult(result=0)", "code_group.PMsgRechargeResult(result=2)"),
				Phone.unity());
	}

	@Test
	public void verificationSubmitsTheRole() throws Exception {
		Phone.call(activity, "platformVerifactionSucceed", "r1", "hero", "7", "z1", "north");
		// submitExtendData logs its type and JSON under the UCGameSDK tag. The first such entry
		// must be a loginGameRole carrying the role id and zone name passed in.
		String submitted = ShadowLog.getLogsForTag("UCGameSDK").get(0).msg;
		assertTrue(submitted.startsWith("loginGameRole {"));
		assertTrue(submitted.contains("\"roleId\":\"r1\""));
		assertTrue(submitted.contains("\"zoneName\":\"north\""));
	}
}
