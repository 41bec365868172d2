// Stand-in for the Unity engine's player view: it keeps what the activity hands it and prints each
// message sent to the game's scripts. The real engine is not part of this project.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
	public static Activity currentActivity;
	/** Each message sent to the game's scripts, as "object.method(message)", for a run to read. */
	public static final List<String> messages = new ArrayList<String>();

	public boolean paused;
	public boolean quit;
	public boolean hasWindowFocus;
	public Configuration configuration;
	public final List<InputEvent> events = new ArrayList<InputEvent>();

	public UnityPlayer(Context context) {
		super(context);
		currentActivity = (Activity) context;
		setFocusable(true);
	}

	/** The player's settings: the application's meta-data. */
	public Bundle getSettings() {
		Bundle metaData = getContext().getApplicationInfo().metaData;
		return metaData == null ? new Bundle() : metaData;
	}

	public static void UnitySendMessage(String objectName, String methodName, String message) {
		String line = objectName + "." + methodName + "(" + message + ")";
		synchronized (messages) {
			messages.add(line);
		}
		System.out.println("UnitySendMessage " + line);
	}

	public void quit() {
		quit = true;
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	public void configurationChanged(Configuration newConfig) {
		configuration = newConfig;
	}

	public void windowFocusChanged(boolean hasFocus) {
		hasWindowFocus = hasFocus;
	}

	public boolean injectEvent(InputEvent event) {
		events.add(event);
		return true;
	}
}
