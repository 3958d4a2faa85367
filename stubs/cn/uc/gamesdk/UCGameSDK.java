// Stand-in for the game platform SDK, a sign-in and payment service that is not rebuilt here. It
// answers at once: init 0; login -10 before init, else 0 with a new session id; logout 0 to the
// logout listener; exit -702; pay -500 (unpaid), unless a test sets payCode and payOrder.
package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.UUID;

import org.json.JSONObject;

public class UCGameSDK {
	private static UCGameSDK sdk = new UCGameSDK();
	public int payCode = -500;
	public OrderInfo payOrder;
	public int exitCode = -702;
	public boolean floatButtonCreated;
	public boolean floatButtonShown;
	private boolean initialized;
	private String sid;
	private UCCallbackListener<String> logoutListener;

	public static UCGameSDK defaultSDK() {
		return sdk;
	}

	public void setOrientation(UCOrientation orientation) {
	}

	public void setLoginUISwitch(UCLoginFaceType faceType) {
	}

	public void initSDK(Context context, UCLogLevel logLevel, boolean debugMode,
			GameParamInfo gameParamInfo, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
		check(listener);
		initialized = true;
		listener.callback(0, "init");
	}

	public void login(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
		check(listener);
		if (!initialized) {
			listener.callback(-10, "not initialised");
			return;
		}
		sid = UUID.randomUUID().toString();
		listener.callback(0, "login");
	}

	public String getSid() {
		return sid;
	}

	public void exitSDK(Activity activity, UCCallbackListener<String> listener) {
		listener.callback(exitCode, "exit");
	}

	public void setLogoutNotifyListener(UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
		check(listener);
		logoutListener = listener;
	}

	public void logout() throws UCCallbackListenerNullException {
		check(logoutListener);
		sid = null;
		logoutListener.callback(0, "logout");
	}

	public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException, UCFloatButtonCreateException {
		check(listener);
		if (sid == null) {
			throw new UCFloatButtonCreateException();
		}
		floatButtonCreated = true;
	}

	public void showFloatButton(Activity activity, double x, double y, boolean visible)
			throws UCCallbackListenerNullException {
		floatButtonShown = floatButtonCreated && visible;
	}

	public void destoryFloatButton(Activity activity) {
		floatButtonCreated = false;
		floatButtonShown = false;
	}

	public void pay(Context context, PaymentInfo paymentInfo, UCCallbackListener<OrderInfo> listener)
			throws UCCallbackListenerNullException {
		check(listener);
		listener.callback(payCode, payOrder);
	}

	public void submitExtendData(String type, JSONObject data) {
		Log.i("UCGameSDK", type + " " + data);
	}

	private static void check(Object listener) throws UCCallbackListenerNullException {
		if (listener == null) {
			throw new UCCallbackListenerNullException();
		}
	}
}
