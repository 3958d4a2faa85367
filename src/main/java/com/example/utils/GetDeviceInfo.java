/*
 * Static helpers that read device, subscriber, network and manifest values from Android system
 * services, /proc and package meta-data. getIMEI falls back to combining getDeviceId and getMacID
 * when telephony gives no id. getMetaDataValue turns a missing key into a RuntimeException, so
 * callers reading required manifest keys fail at once. getCarrier and getConnectedType map raw
 * operator codes and network types to fixed labels.
 */
package com.example.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class GetDeviceInfo {
	static String ipString;
	public static String ipsString = null;

	/**
	 * 获取手机总内存
	 */
	public static long getmem_TOLAL() {
		long mTotal;
		// /proc/meminfo读出的内核信息进行解释
		String path = "/proc/meminfo";
		String content = null;
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(path), 8);
			String line;
			// Only the first line of /proc/meminfo is read, and the kernel gives the total there,
			// for example "MemTotal: 3882456 kB".
			if ((line = br.readLine()) != null) {
				content = line;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// beginIndex
		int begin = content.indexOf(':');
		// endIndex
		int end = content.indexOf('k');
		// 截取字符串信息
		content = content.substring(begin + 1, end).trim();
		// For that example line, the text between ':' and the first 'k' trims to 3882456, which is
		// the total in kilobytes.
		mTotal = Integer.parseInt(content);
		return mTotal;
	}

	public static String GetNetIp() {

		return "";
	}

	// 获取设备序列号
	public static String getMacID(Context context) throws ClassNotFoundException, NoSuchMethodException,
			IllegalAccessException, IllegalArgumentException,
			InvocationTargetException {
		// Reads the ro.serialno property through reflection on the hidden SystemProperties class.
		// When the property is unset, the result is the default "unknown".
		Class<?> c = Class.forName("android.os.SystemProperties");
		Method get = c.getMethod("get", String.class, String.class);
		String serialnum = (String) (get.invoke(c, "ro.serialno", "unknown"));
		return serialnum;

	}

	// 获取到手机的id
	public static String getDeviceId(Context context) {
		String android_id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		return android_id;
	}

	public static String getIMEI(Context context) {
		String Imei;
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// When telephony gives no id, the result is the Android ID followed by the serial number.
		// If the reflection in getMacID throws, the exception is printed and the method returns
		// null.
		Imei = tm.getDeviceId();
		if (Imei == null) {
			try {
				Imei = getDeviceId(context) + getMacID(context);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		return Imei;
	}

	public static String getMetaDataValue(String name, Context context) {
		Object value = null;
		PackageManager packageManager = context.getPackageManager();
		ApplicationInfo applicationInfo;
		try {
			// Without GET_META_DATA, metaData is not filled in.
			applicationInfo = packageManager.getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// A missing key, a missing metaData bundle or an unknown package name all leave value
			// null, which the check below turns into a RuntimeException.
			if ((applicationInfo != null) && (applicationInfo.metaData != null)) {
				value = applicationInfo.metaData.get(name);
			}
		} catch (Resources.NotFoundException e) {
			throw new RuntimeException(
					"Could not read the name in the manifest file.", e);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (value == null) {
			throw new RuntimeException("The name '" + name
					+ "' is not defined in the manifest file's meta data.");
		}
		// Non-string meta-data is converted with toString, so an integer entry such as 12345 comes
		// back as "12345".
		return value.toString();
	}

	// 获取用户IMSI
	public static String getIMSI(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String IMSI = tm.getSubscriberId();
		return IMSI;
	}

	// 获取数据运营商
	public static String getCarrier(Context context) {
		String carrierString = null;
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = tm.getSimOperator();
		// The SIM operator code is compared against three fixed groups of codes, and each group
		// maps to its own label. Any other code leaves the result null.
		if (operator != null) {
			if (operator.equals("46000") || operator.equals("46002")
					|| operator.equals("46007")) {
				carrierString = "中国移动";
			} else if (operator.equals("46001")) {
				carrierString = "中国联通";
			} else if (operator.equals("46003")) {
				carrierString = "中国电信";
			}
		}
		return carrierString;
	}

	// 获取网络运营商
	public static String getNetwork(Context context) {
		String networkString;
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		networkString = tm.getNetworkOperatorName();
		return networkString;
	}

	public static String getConnectedType(Context context) {
		String connectionType = null;
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		// With no active network, the method returns a fixed message string rather than null.
		if (networkInfo == null) {
			connectionType = "当前没有网络连接";
		} else {
			// Network types other than mobile and WiFi leave connectionType null.
			int nType = networkInfo.getType();
			if (nType == ConnectivityManager.TYPE_MOBILE) {
				// On mobile, every extra-info value other than "cmnet", none included, is reported
				// as " CMWAP", with the leading space.
				if ("cmnet".equalsIgnoreCase(networkInfo.getExtraInfo())) {
					connectionType = "net";
				} else {
					connectionType = " CMWAP";
				}
			}
			if (nType == ConnectivityManager.TYPE_WIFI) {
				connectionType = "WIFI";
			}
			Log.i("hehe", "hehe" + connectionType);
		}
		return connectionType;
	}

}
