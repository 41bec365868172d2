// Stand-in for the share SDK: it keeps the context and keys it was started with.
package com.mob;

import android.content.Context;

public class MobSDK {
	public static Context context;
	public static String appKey;
	public static String appSecret;

	public static void init(Context context, String appKey, String appSecret) {
		MobSDK.context = context;
		MobSDK.appKey = appKey;
		MobSDK.appSecret = appSecret;
	}
}
