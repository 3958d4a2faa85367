/*
 * Static entry points forward game events to the SDKStatistics singleton, each passing
 * UnityPlayer.currentActivity as the context. The events are session start and exit, login and
 * logout, level and VIP level changes, guide steps, consumption, recharge and free-form events.
 * Every public method except GetDevicesIMEI wraps its SDK call in a try block that logs any
 * Exception, so an SDK failure does not reach the caller. Where the SDK takes a callback, the
 * listener only writes a log line, and the extra-data map is passed as null.
 */
package com.lorledex.sanx.ksstatistic;

import android.util.Log;

import com.example.interfaces.CallBackListener;
import com.example.sdkstatistics.SDKStatistics;
import com.example.utils.GetDeviceInfo;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

public class KSStatistic {
	
	//私有的发送消息函数
	private static void sendMessageToUnity(String messageName, Map<String, String> mapParam){
        String param = "";
        if (mapParam != null) {
            for (Map.Entry<String, String> entry : mapParam.entrySet()) {
                if (param.length() > 0) {
                    param += String.format("&%s=%s", entry.getKey(), entry.getValue());
                } else {
                    param += String.format("%s=%s", entry.getKey(), entry.getValue());
                }
            }
        }
        Log.e("SDK platform", "发送消息to U3D");
        Log.e("SDK platform", param);
        UnityPlayer.UnitySendMessage("code_group", messageName, param);
    }
	
	
	//开始游戏统计
	public static void StartGameStatistic() {
		try {
			SDKStatistics.getInstances().open(UnityPlayer.currentActivity);
		} catch (Exception e) {
			Log.e("KSStatistic Open", e.toString());
		}
	}
	
	
	//KS登录
	public static void LoginGameStatistic(String accountName, String accountId, String roleName,
			String roleId, String serverId, String ingot) {

		Map<String, Object> Other = null;
		
		// Each argument is logged on its own line before the SDK call, and these log calls sit
		// outside the try block.
		Log.e("KSStatistic", accountName);
		Log.e("KSStatistic", accountId);
		Log.e("KSStatistic", roleName);
		Log.e("KSStatistic", roleId);
		Log.e("KSStatistic", serverId);
		Log.e("KSStatistic", ingot);
		CallBackListener LoginGameStatisticListener = new CallBackListener() {

			@Override
			public void callBackListener(String callBackInfo) {
				// 登陆统计，暂时不发送给U3D也可以
				Log.i("KSStatistic", "LoginGame statistic");
			}
		};
		try {
			Log.e("KSStatistic", "Start login Info");
			SDKStatistics sdkStatistics = SDKStatistics.getInstances();
			// Arguments follow logIn's own order, not this method's: ingot first, then the null
			// extras, accountId, roleId, serverId, accountName and roleName. Reordering either
			// list must keep the two in step.
			sdkStatistics.logIn(ingot, Other, accountId,
					roleId, serverId, accountName, roleName, UnityPlayer.currentActivity,
					LoginGameStatisticListener);
		} catch (Exception e) {
			Log.e("KSStatistic Start", e.toString());
		}
	}

	public static void LogoutGameStatistic() {
		
		Map<String, Object> other = null;
		CallBackListener LogoutGameStatisticCallBackListener = new CallBackListener() {

			@Override
			public void callBackListener(String callBackInfo) {
				Log.i("KSStatistic", "LogoutGame statistic");
			}
		};
		try {
			SDKStatistics sdkStatistics = SDKStatistics.getInstances();
			sdkStatistics.logOut(other,UnityPlayer.currentActivity, LogoutGameStatisticCallBackListener);

		} catch (Exception e) {
			Log.e("KSStatistic Logout", e.toString());
		}
	}

	public static void ExitGameStatistic() {
		// 游戏退出
		try {
			// Counterpart of StartGameStatistic: it calls close on the same singleton with the
			// current activity.
			SDKStatistics.getInstances().close(UnityPlayer.currentActivity);
		} catch (Exception e) {
			Log.e("KSStatistic ExitGame", e.toString());
		}
	}

	public static void UserLevelUp(String roleLevel) {

		Map<String, Object> otherMap = null;
		
		CallBackListener UserLevelUpCallBack = new CallBackListener() {

			@Override
			public void callBackListener(String callBackInfo) {
				Log.i("KSStatistic", "LevelUp statistic");
			}
		};
		try {
			SDKStatistics sdkStatistics = SDKStatistics.getInstances();
			// Ordinary level-ups and VIP level-ups share levelUpInfo. Here the level goes in the
			// second argument and the third and fourth are empty strings, while UserVIPLevelUp
			// fills only the third.
			sdkStatistics.levelUpInfo(otherMap, roleLevel, "", "", UnityPlayer.currentActivity, UserLevelUpCallBack);

		} catch (Exception e) {
			Log.e("KSStatistic LevelUp", e.toString());
		}
	}

	public static void UserVIPLevelUp(String roleVIPLevel) {

		Map<String, Object> otherMap = null;
		
		CallBackListener UserVIPLevelUpCallBackListener = new CallBackListener() {

			@Override
			public void callBackListener(String callBackInfo) {
				Log.i("KSStatistic", "VIPLevelUp statistic");
			}
		};

		try {
			SDKStatistics sdkStatistics = SDKStatistics.getInstances();
			// The VIP level sits in the third argument with the second and fourth empty, mirroring
			// UserLevelUp's placement of the ordinary level in the second.
			sdkStatistics.levelUpInfo(otherMap, "", roleVIPLevel, "", UnityPlayer.currentActivity, UserVIPLevelUpCallBackListener);

		} catch (Exception e) {
			Log.e("KSStatistic VIPLevelUp", e.toString());
		}
	}

	public static void UserGuideStep(String guideStep) {

		Log.i("KSStatistic GuideStep", guideStep);
		try {
			SDKStatistics sdkStatistics = SDKStatistics.getInstances();
			// Guide steps become ordinary behaviour events named by prefixing the step, so
			// guideStep "3" is sent as "GuideStep3". This is the same doBehave path
			// CustomStatistic uses with a raw name.
			sdkStatistics.doBehave("GuideStep" + guideStep, UnityPlayer.currentActivity);

		} catch (Exception e) {
			Log.e("KSStatistic GuideStep", e.toString());
		}
	}

	public static void UserConsumeInfo(String type, String money, String reson) {

		Map<String, Object> otherMap = null;
		
		CallBackListener UserConstmeCallBack = new CallBackListener() {

			@Override
			public void callBackListener(String callBackInfo) {
				Log.i("KSStatistic", "userConsume statistic");
			}
		};
		try {
			SDKStatistics sdkStatistics = SDKStatistics.getInstances();
			// The three strings go through unchanged, in the order type, money, reson, after the
			// null extras map.
			sdkStatistics.userConsumeInfo(otherMap, type, money, reson, UnityPlayer.currentActivity, UserConstmeCallBack);

		} catch (Exception e) {
			Log.e("KSStatistic userConsume", e.toString());
		}
	}

	public static void RechargeStatistic(String orderId, String price,
			String ingot, String orderType, String payment) {
		
		Log.i("KSStatistic RechargeStatistic", "message: ");
		
		CallBackListener RechargeCallBackListener = new CallBackListener() {

			@Override
			public void callBackListener(String callBackInfo) {
				Log.i("KSStatistic", "Recharge statistic");
			}
		};
		
		Map<String, Object> otherMap = null;
		
		try {
			SDKStatistics sdkStatistics = SDKStatistics.getInstances();
			// The five recharge strings are passed in the order received, followed by the activity
			// and a listener that only logs. The entry log above records no order details.
			sdkStatistics.paySuccessInfo(otherMap, orderId, price,
					ingot, orderType, payment, UnityPlayer.currentActivity,
					RechargeCallBackListener);

		} catch (Exception e) {
			Log.e("KSStatistic RechargeStatistic", e.toString());
		}
	}
	
	public static void CustomStatistic(String message){
		Log.i("KSStatistic CustomStatistic", "message: " + message);
		try {
			SDKStatistics sdkStatistics = SDKStatistics.getInstances();
			sdkStatistics.doBehave(message, UnityPlayer.currentActivity);

		} catch (Exception e) {
			Log.e("KSStatistic CustomStatistic", e.toString());
		}
	}
	
	public static void CustomAdditionStatistic(String message){
		Log.i("KSStatistic CustomStatistic Addtion", "message: " + message);
		try {
			SDKStatistics sdkStatistics = SDKStatistics.getInstances();
			// This differs from CustomStatistic only in calling doAddBehave instead of doBehave;
			// both pass the message string through unchanged.
			sdkStatistics.doAddBehave(message, UnityPlayer.currentActivity);

		} catch (Exception e) {
			Log.e("KSStatistic CustomStatistic", e.toString());
		}
	}
	
	public static String GetDevicesIMEI(){
		// Unlike the other entry points, this call has no try block, so anything thrown while
		// reading the value reaches the caller.
		return GetDeviceInfo.getIMEI(UnityPlayer.currentActivity);
	}
	
}
