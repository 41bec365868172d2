// Stand-in for the voice chat SDK's core: it keeps whether it was released.
package com.yunva.im.sdk.lib.core;

public class YunvaImSdk {
	private static final YunvaImSdk s_instance = new YunvaImSdk();
	public boolean released;

	public static YunvaImSdk getInstance() {
		return s_instance;
	}

	public void release() {
		released = true;
	}
}
