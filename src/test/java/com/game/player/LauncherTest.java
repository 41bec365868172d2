/*
 * Launcher tests. They check that the Unity view is hosted and gets input and lifecycle, that the
 * status-bar setting is honoured, and which SDKs start at launch. They also cover how a
 * brought-to-front relaunch is handled and how shutdown releases the SDKs and asks the process to
 * exit with code 0.
 */
package com.game.player;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.mob.MobSDK;
import com.plugin.fitfun.FitfunSDK;
import com.sdk.fitfun.FitfunLove;
import com.unity3d.player.UnityPlayer;
import com.yunva.im.sdk.lib.core.YunvaImSdk;
import com.yunva.sdk.core.YvChatManager;

import cn.uc.gamesdk.UCGameSdk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class LauncherTest extends GameTestBase {

    /**
     * Reads the FLAG_FULLSCREEN bit from the window attributes.
     */
    private static boolean fullScreen(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    @Test
    public void startShowsUnityFullScreenAndHandsItEventsAndLifecycle() {
        GameActivity activity = launch();
        // The Unity player is the first child of the content view.
        UnityPlayer unity = (UnityPlayer) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertSame(activity, UnityPlayer.currentActivity);
        assertTrue(fullScreen(activity));

        KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        activity.dispatchKeyEvent(key);
        activity.onTouchEvent(touch);
        activity.onGenericMotionEvent(touch);
        // Only the last three recorded events are compared, so events from setup do not matter;
        // the same touch reaches Unity through both onTouchEvent and onGenericMotionEvent.
        assertEquals(Arrays.asList(key, touch, touch), unity.events.subList(unity.events.size() - 3, unity.events.size()));
        activity.onWindowFocusChanged(false);
        assertFalse(unity.hasWindowFocus);
        Configuration config = new Configuration();
        activity.onConfigurationChanged(config);
        assertSame(config, unity.configuration);

        // Pausing must pause Unity and also log "onPause" under the FitfunSDK tag.
        controller.pause();
        assertTrue(unity.paused);
        assertTrue(logged("FitfunSDK", "onPause"));
        controller.resume();
        assertFalse(unity.paused);
        // destroy passes through pause and stop before destroy, so the Unity player must end up
        // quit.
        destroy();
        assertTrue(unity.quit);
    }

    @Test
    public void statusBarStaysWhenTheSettingSaysSo() {
        Bundle settings = new Bundle();
        // The meta-data is set before launch because it is read while the activity starts; false
        // keeps the status bar.
        settings.putBoolean("hide_status_bar", false);
        RuntimeEnvironment.getApplication().getApplicationInfo().metaData = settings;
        assertFalse(fullScreen(launch()));
    }

    @Test
    public void sdkStartStartsShareVoiceChannelAndUc() {
        GameActivity activity = launch();
        assertSame(activity, MobSDK.context);
        // The share SDK receives the launching activity and the configured share key.
        assertEquals("YOUR_SHARE_APP_KEY", MobSDK.appKey);
        assertTrue(YvChatManager.getInstance().initialised);
        assertTrue(FitfunSDK.getInstance() instanceof FitfunLove);
        assertEquals("初始化成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSdkIsLeftOutWhenTheSettingIsNotFalse() {
        // Any is_sdk_share value other than false skips MobSDK, yet voice still initialises.
        System.setProperty("is_sdk_share", "true");
        launch();
        assertNull(MobSDK.context);
        assertTrue(YvChatManager.getInstance().initialised);
    }

    @Test
    public void broughtToFrontRelaunchFinishesAndItsLifecycleOnlyLogs() {
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT marks a relaunch; the activity finishes without SDK
        // start-up, so no toast is shown.
        Intent relaunch = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        controller = Robolectric.buildActivity(GameActivity.class, relaunch).setup();
        idle();
        assertTrue(controller.get().isFinishing());
        assertEquals(0, ShadowToast.shownToastCount());
        // A new intent delivered to the finishing relaunch only logs a message.
        controller.newIntent(new Intent());
        assertTrue(logged("Fitfun", "onNewIntent is repeat activity!"));
    }

    @Test
    public void shutDownReleasesVoiceUnregistersUcAndEndsTheProcess() throws Exception {
        GameActivity activity = launch();
        // Exactly one exit request, with status 0.
        assertEquals(Arrays.asList(0), destroy());
        assertTrue(YunvaImSdk.getInstance().released);
        int toasts = ShadowToast.shownToastCount();
        // A UC login after shutdown shows no toast, so its listener no longer reacts.
        UCGameSdk.defaultSdk().login(activity, null);
        idle();
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
