/*
 * Builds the demo MainActivity through Robolectric and treats every child of the content view's
 * first child as a Button. It clicks each button whose text equals a word of the tap property, in
 * the property's order. It then pauses, waits for the close message, and prints the settled server
 * record and the callBack1 log.
 */
package com.example.kscomplatformstatistics;

import android.view.ViewGroup;
import android.widget.Button;

import com.example.Phone;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import statsserver.StatisticsServer;

/**
 * The demo screen's start, with Robolectric as its Android host:
 * mvn -B test -Dtest=DemoStart -Dtap=doBehave,doAddBehave,login,logout,levelup,pay,consume
 * opens the screen, taps the buttons with those words in order, pauses the screen and prints what
 * the statistics server recorded and what the listeners were told.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoStart {
	@Test
	public void start() throws Exception {
		StatisticsServer server = Phone.setUp();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// This assumes the layout's root is a ViewGroup holding only Buttons; any other child
		// makes the cast throw.
		ViewGroup buttons = (ViewGroup) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
		// An unset property splits into one empty word, which matches only a button with empty
		// text. A word that matches no button is skipped, and a word that matches two buttons
		// clicks both.
		for (String word : System.getProperty("tap", "").split(",")) {
			for (int i = 0; i < buttons.getChildCount(); i++) {
				Button button = (Button) buttons.getChildAt(i);
				if (button.getText().toString().equals(word)) {
					System.out.println("tap: " + word);
					button.performClick();
				}
			}
		}
		controller.pause();
		Phone.await(server, "close");
		for (JSONObject message : Phone.settle(server)) {
			System.out.println("recorded: " + message);
		}
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("callBack1")) {
			System.out.println("listener: " + item.msg);
		}
	}
}
