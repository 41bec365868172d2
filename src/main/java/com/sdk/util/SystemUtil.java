package com.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.unity3d.player.UnityPlayer;

/**
 * Device facts sent with the login request.
 */
public class SystemUtil {
	public static String getDeviceBrand() {
		return Build.BRAND;
	}

	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getSystemModel() {
		return Build.MODEL;
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * The active network's type name (such as "WIFI" or "MOBILE"), or "NONE" without one.
	 */
	public static String getNetType() {
		NetworkInfo info = APNUtil.getActiveNetwork(UnityPlayer.currentActivity);
		return info != null && info.isConnected() ? info.getTypeName() : "NONE";
	}
}
