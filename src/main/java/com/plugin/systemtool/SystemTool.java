package com.plugin.systemtool;

import android.provider.Settings;

import com.sdk.util.APNUtil;
import com.unity3d.player.UnityPlayer;

/**
 * Device helpers for the game; the Unity activity is the context.
 */
public class SystemTool {
	public static boolean isNetworkConnected() {
		return APNUtil.isNetworkAvailable(UnityPlayer.currentActivity);
	}

	/**
	 * The device's Android id, or "" when it has none, since the id goes into request signs.
	 */
	public static String GetDeviceID() {
		String id = Settings.Secure.getString(UnityPlayer.currentActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}
}
