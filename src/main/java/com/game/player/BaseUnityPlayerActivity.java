/*
 * Hosts a Unity player inside an Android activity. onCreate builds the player and makes it the
 * content view, and the later lifecycle, configuration, focus and input callbacks are forwarded to
 * that same instance. Key, touch and generic motion events go to the player through injectEvent,
 * whose return value tells Android whether the event was handled.
 */
package com.game.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.cundong.utils.ResourceUtil;
import com.unity3d.player.UnityPlayer;

/**
 * 
 * 游戏基类Activity
 *
 */
public class BaseUnityPlayerActivity extends Activity {
	
	protected UnityPlayer unityPlayer;
	
	@Override
	protected void onCreate(Bundle bundle) {
		// Window features must be requested before any content view is set, so this comes before
		// setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(bundle);
		
		this.getWindow().setFormat(PixelFormat.RGBX_8888);

		this.setContentView(ResourceUtil.getLayoutId(this, "init_layout")); 
		
		this.unityPlayer = new UnityPlayer(this);
		// If the player settings lack "hide_status_bar", the default of true applies, so the
		// window goes fullscreen unless that setting is explicitly false.
		if (this.unityPlayer.getSettings().getBoolean("hide_status_bar", true)) {
			getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN, android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		this.setContentView(this.unityPlayer);
		this.unityPlayer.requestFocus();
		
		
	}
	
	
	@Override
	protected void onDestroy() {
		// The player is shut down before the activity finishes its own teardown.
		this.unityPlayer.quit();
		super.onDestroy();
	}
	
	// Pause Unity
	@Override
	protected void onPause() {
		super.onPause();
		this.unityPlayer.pause();
	}
	
	// Resume Unity
	@Override
	protected void onResume() {
		super.onResume();
		this.unityPlayer.resume();
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		this.unityPlayer.configurationChanged(newConfig);
	}

	// Notify Unity of the focus change.
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		this.unityPlayer.windowFocusChanged(hasFocus);
	}
	
	@Override 
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Only ACTION_MULTIPLE events are injected here; down and up events pass through super,
		// which routes them to onKeyDown and onKeyUp below.
		if(event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return this.unityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) 
	{
		// super is not called, so Activity's default key-up handling does not run and every key
		// goes to Unity.
		return this.unityPlayer.injectEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		return this.unityPlayer.injectEvent(event);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return this.unityPlayer.injectEvent(event);
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) 
	{
		return this.unityPlayer.injectEvent(event);
	}

}
