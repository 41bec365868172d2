/*
 * Launcher activity for the Unity game that ties the game's lifecycle to FitfunSDK's static hooks.
 * onCreate starts FitfunSDK with this activity and its saved state. It then gathers every
 * PermissionUtils.GAME_PERMISSION entry not yet granted and asks for them all in one request.
 * Every other override calls super first and then the FitfunSDK method of the same name, so the
 * SDK sees each event after the base activity has handled it. The permission answer goes back to
 * PermissionUtils, and its listener only logs the outcome.
 */
package com.game.player;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.plugin.fitfun.FitfunSDK;
import com.plugin.permission.OnPermissionCheckListener;
import com.plugin.permission.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's launcher activity: hosts the Unity player and hands its lifecycle to FitfunSDK.
 */
public class GameActivity extends BaseUnityPlayerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FitfunSDK.initial runs before the permission check, so the SDK is started even when the
		// user later refuses permissions.
		FitfunSDK.initial(this, savedInstanceState);
		List<String> missing = new ArrayList<String>();
		// Only permissions not yet granted are collected; for example, two granted out of three
		// gives a one-element request.
		for (String permission : PermissionUtils.GAME_PERMISSION) {
			if (!PermissionUtils.checkPermissions(this, permission))
				missing.add(permission);
		}
		// When everything is already granted, no request is made and no permission dialog appears.
		if (!missing.isEmpty())
			PermissionUtils.requestPermission(missing.toArray(new String[0]), this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		FitfunSDK.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		FitfunSDK.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		FitfunSDK.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		FitfunSDK.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		FitfunSDK.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		FitfunSDK.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		FitfunSDK.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		FitfunSDK.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		FitfunSDK.onSaveInstanceState(outState);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// PermissionUtils decides which listener callbacks fire; this activity only logs them and
		// neither retries nor quits on refusal.
		PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this, new OnPermissionCheckListener() {
			@Override
			public void success() {
				Log.i("GameActivity", "permissions granted");
			}

			@Override
			public void error() {
				Log.i("GameActivity", "permissions refused");
			}

			@Override
			public void done(boolean isAllGranted) {
				Log.i("GameActivity", "permission request done, all granted: " + isAllGranted);
			}
		});
	}
}
