/*
 * Static bridge that passes a string message to a named method on a Unity object.
 */
package com.plugin.unitymsg;

import com.unity3d.player.UnityPlayer;

public class PluginUnityMsg {
	public static void SendUnityMessage(String objectTag, String funcName, String msg) {
		UnityPlayer.UnitySendMessage(objectTag, funcName, msg);
	}
}
