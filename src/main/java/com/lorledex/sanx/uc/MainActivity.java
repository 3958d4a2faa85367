/*
 * A Unity host activity drives the UC game SDK through initialisation, login and logout, the
 * floating button, payment, exit and role-data submission. Results go to Unity as messages to the
 * "code_group" object, carrying key=value pairs joined by "&". Calls that show SDK UI are posted
 * through runOnUiThread, and the SDK answers through listener callbacks. The isUserLogin flag
 * links login and logout: a successful login sets it, a successful logout clears it and starts a
 * new login, and platformLogin logs out first while it is set.
 */
package com.lorledex.sanx.uc;

import android.os.Bundle;
import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {
	/**
	 * Refers to the activity from inside the anonymous Runnables and listeners below, where this
	 * would name the inner object.
	 */
	final MainActivity me = this;
	/**
	 * Set to true only in the login success branch, and back to false only when the logout
	 * listener receives status 0.
	 */
	private boolean isUserLogin = false; // 登录状态 false 未登录 true 登录

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		platformVersionCheck(); //版本检测
	}

	// 私有的发送消息函数
	private void sendMessageToUnity(String messageName,
			Map<String, String> mapParam) {
		// Builds the message body. For a map holding uid=u and sessionid=s, the first entry gives
		// "uid=u" and each later one appends "&sessionid=s". Entry order follows the map's
		// iteration, which for a HashMap is not fixed, and a null or empty map sends an empty
		// string.
		String param = "";
		if (mapParam != null) {
			for (Map.Entry<String, String> entry : mapParam.entrySet()) {
				if (param.length() > 0) {
					param += String.format("&%s=%s", entry.getKey(),
							entry.getValue());
				} else {
					param += String.format("%s=%s", entry.getKey(),
							entry.getValue());
				}
			}
		}
		Log.e("SDK platform", "发送消息to U3D");
		Log.e("SDK platform", param);
		UnityPlayer.UnitySendMessage("code_group", messageName, param);
	}

	// U3D和UC SDK交互

	/**
	 * 初始化SDK
	 */
	private void platformInitSDK() {
		Log.e("SDK platform", "初始化SDK");
		// The whole SDK setup runs on the UI thread. Exceptions inside it are only printed, so a
		// failed setup sends nothing to Unity.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				try {
					GameParamInfo gpi = new GameParamInfo();
					gpi.setCpId(UCSdkConfig.cpId); // 此处为您在UC开放平台申请游戏基本信息所分给您的cpId
					gpi.setGameId(UCSdkConfig.gameId); // 此处为您在UC开放平台申请游戏基本信息所分给您的gameId
					gpi.setServerId(UCSdkConfig.serverId);
					Log.e("SDK platform", "set gpi");

					/* 设置SDK功能 */
					gpi.setFeatureSwitch(new FeatureSwitch(true, false));

					/* 设置SDK界面方向 */
					UCGameSDK.defaultSDK().setOrientation(
							UCOrientation.LANDSCAPE); // 横屏

					/* 设置登录界面展示效果 */
					UCGameSDK.defaultSDK().setLoginUISwitch(
							UCLoginFaceType.USE_WIDGET);

					/*
					 * 初始化SDK
					 */
					UCGameSDK.defaultSDK().initSDK(me, UCLogLevel.DEBUG,
							UCSdkConfig.debugMode, gpi,
							new UCCallbackListener<String>() {

								@Override
								public void callback(int code, String msg) {

									// Code -100 calls platformInitSDK again, posting a fresh setup
									// run each time it is returned. Code 0 sends PMsgInitComplete
									// with an empty body, and any other code is ignored.
									switch (code) {
									case -100:
										platformInitSDK();// 初始化失败,重新初始化
										Log.e("SDK platform", "初始化失败");
										break;
									case 0:
										sendMessageToUnity("PMsgInitComplete",
												null);
										Log.e("SDK platform", "初始化成功");
										break;
									default:
										break;
									}
								}
							});

				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});

	}

	/**
	 * SDK登录
	 */
	private void platformLogin() {
		// While a previous login is active, this starts a logout instead. The logout listener
		// calls platformLogin again on status 0, and with the flag cleared that second call
		// reaches the login branch.
		if (isUserLogin) {
			// 上次登录尚未登出
			ucSdkLogout();
		} else {
			Log.e("SDK platform", "登录");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {

						UCCallbackListener<String> loginCallbackListener = new UCCallbackListener<String>() {

							@Override
							public void callback(int code, String msg) {
								// Created before the code check so the -10 branch can send
								// PMsgLogin with an empty body. Codes other than 0 and -10 send
								// nothing to Unity.
								Map<String, String> mapParam = new HashMap<String, String>();
								Log.e("UCGameSDK", "UCGameSdk登录接口返回数据:code=" + code
										+ ",msg=" + msg);
								// 登录成功的时候返回登录状态信息，并显示浮点
								if (code == 0) {
									// Only the session id comes from the SDK; uid, channel and
									// username are copied from the static UCSdkConfig fields.
									String sid = UCGameSDK.defaultSDK()
											.getSid();
									mapParam.put("uid", UCSdkConfig.uid);
									mapParam.put("sessionid", sid);
									mapParam.put("channel",
											UCSdkConfig.ucChannel); // 配置渠道号
									mapParam.put("username",
											UCSdkConfig.username);
									sendMessageToUnity("PMsgLogin", mapParam); // 发送登录回调
									ucSdkCreateFloatButton(); // 创建浮点
									ucSdkShowFloatButton(); // 显示浮点
									isUserLogin = true; // 修改登录状态
								}

								// 未初始化时重新初始化SDK，并向unity发送空的登录信息
								if (code == -10) {
									platformInitSDK(); // 重新初始化SDK
									sendMessageToUnity("PMsgLogin", mapParam);
								}

							}
						};
						UCGameSDK.defaultSDK().login(me,
								loginCallbackListener);

					} catch (UCCallbackListenerNullException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * 退出SDK
	 */
	private void platformExit() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				UCGameSDK.defaultSDK().exitSDK(me,
						new UCCallbackListener<String>() {
							@Override
							public void callback(int code, String msg) {
								// Code -703 does nothing, -702 sends PMsgQuitGame with an empty
								// body, and other codes are ignored.
								if (-703 == code) {
									// 用户继续游戏
								} else if (-702 == code) {
									// 用户退出游戏
									Log.e("UCGameSDK", "退出SDK");
									sendMessageToUnity("PMsgQuitGame", null);
								}
							}
						});

			}
		});

	}

	/**
	 * SDK登出
	 */
	private void ucSdkLogout() {
		Log.e("SDK platform", "退出");

		// 游戏调用logout，成功后 logoutNotifyListener 会收到通知
		try {
			// The notify listener is registered before logout() is called, since the outcome
			// handled below arrives through this listener.
			UCGameSDK.defaultSDK().setLogoutNotifyListener(
					new UCCallbackListener<String>() {

						@Override
						public void callback(int statuscode, String msg) {

							if (statuscode == 0) {
								/*
								 * 注释：用户成功注销
								 */
								ucSdkDestoryFloatButton(); // 销毁浮点
								isUserLogin = false; // 重置登录状态

								// 注销成功后重新登录
								platformLogin();
							}
							// Status -2 starts the whole logout again, registering a fresh
							// listener and calling logout() once more. Statuses other than 0 and
							// -2 change nothing.
							if (statuscode == -2) {
								ucSdkLogout();
							}
						}
					});
		} catch (UCCallbackListenerNullException e2) {
			e2.printStackTrace();
		}
		try {
			UCGameSDK.defaultSDK().logout();
		} catch (UCCallbackListenerNullException e2) {
			e2.printStackTrace();
		}

	}

	/**
	 * 创建悬浮按钮
	 */
	private void ucSdkCreateFloatButton() {

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					UCGameSDK.defaultSDK().createFloatButton(
							me,
							new UCCallbackListener<String>() {

								@Override
								public void callback(int statuscode, String data) {
									Log.d("SelectServerActivity`floatButton Callback",
											"statusCode == " + statuscode
													+ "  data == " + data);
								}

							});
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				} catch (UCFloatButtonCreateException e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * 隐藏悬浮按钮
	 */
	private void platformHideFloatButton() {
		// Hiding reuses showFloatButton with the visibility flag false and the same 100, 50
		// position that ucSdkShowFloatButton uses.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					// 需要记录好上次显示时设置的x,y。hide的时候传进去
					UCGameSDK.defaultSDK().showFloatButton(me, 100, 50, false);
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * 显示悬浮按钮
	 */
	private void ucSdkShowFloatButton() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					UCGameSDK.defaultSDK().showFloatButton(me, 100, 50, true);
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * 销毁悬浮按钮
	 */
	private void ucSdkDestoryFloatButton() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				UCGameSDK.defaultSDK().destoryFloatButton(me);
			}
		});

	}

	// payment交互部分
	private UCCallbackListener<OrderInfo> payResultListener = new UCCallbackListener<OrderInfo>() {
		@Override
		public void callback(int statudcode, OrderInfo orderInfo) {

			Map<String, String> paramMap = new HashMap<String, String>();

			// Recharge outcomes reach Unity as PMsgRechargeResult: result=1 for code -500,
			// result=0 for code 0 with an order, and result=2 for code 0 without one. Any other
			// code sends nothing.
			switch (statudcode) {
			case -500:
				paramMap.put("result", "1");
				sendMessageToUnity("PMsgRechargeResult", paramMap);
				break;
			case 0:
				if (null != orderInfo) {
					String ordereId = orderInfo.getOrderId();
					float orderAmount = orderInfo.getOrderAmount();
					int payWay = orderInfo.getPayWay();
					String payWayName = orderInfo.getPayWayName();
					// The order id, amount and pay method are only printed to standard output;
					// Unity receives just the result flag.
					System.out.print(ordereId + "," + orderAmount + ","
							+ payWay + "," + payWayName);
					paramMap.put("result", "0");
					sendMessageToUnity("PMsgRechargeResult", paramMap);
				} else {
					paramMap.put("result", "2");
					sendMessageToUnity("PMsgRechargeResult", paramMap);
				}
				break;
			}

		}

	};

	/**
	 * SDK支付
	 * 
	 * @param ucbi
	 *            UC币数量
	 * @param userInfo
	 *            自定义内容
	 * */
	private void platformRecharge(String orderID, String userInfo, int ucbi,
			String roleId, String roleName) {
		// The amount is set from the int ucbi and the CP transaction number from orderID. Unlike
		// login and exit, pay is called on the caller's thread with the application context.
		PaymentInfo pInfo = new PaymentInfo();
		pInfo.setAllowContinuousPay(true);
		pInfo.setCustomInfo(userInfo);
		pInfo.setServerId(UCSdkConfig.serverId);
		pInfo.setRoleId(roleId);
		pInfo.setRoleName(roleName);
		pInfo.setAmount(ucbi);
		pInfo.setTransactionNumCP(orderID);

		try {
			UCGameSDK.defaultSDK().pay(getApplicationContext(), pInfo,
					payResultListener);
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 支付账号校验成功，角色和服务器信息提交
	 * */
	private void platformVerifactionSucceed(String roleId, String roleName,
			String roleLevel, String zoneId, String zoneName) {
		try {

			// The five role fields are packed into one JSON object and submitted under the
			// "loginGameRole" key. Any exception, from the JSON puts or the submit, skips the
			// success log and is only printed.
			JSONObject jsonExData = new JSONObject();
			jsonExData.put("roleId", roleId);
			jsonExData.put("roleName", roleName);
			jsonExData.put("roleLevel", roleLevel);
			jsonExData.put("zoneId", zoneId);
			jsonExData.put("zoneName", zoneName);

			/*
			 * 玩家登录角色时提交角色扩展数据
			 */
			UCGameSDK.defaultSDK().submitExtendData("loginGameRole", jsonExData);

			Log.e("UCGameSDK", "提交游戏扩展数据功能调用成功");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 检测游戏更新
	 * */
	public void platformVersionCheck() {
		Log.e("SDK platform", "更新检测");
	}
}
