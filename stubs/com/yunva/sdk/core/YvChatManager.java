// Stand-in for the voice chat SDK's manager: it keeps whether it was started and logged out.
package com.yunva.sdk.core;

public class YvChatManager {
	private static final YvChatManager s_instance = new YvChatManager();
	public boolean initialised;
	public int logouts;

	public static YvChatManager getInstance() {
		return s_instance;
	}

	public void init() {
		initialised = true;
	}

	public static void Logout() {
		s_instance.logouts++;
	}
}
