/*
 * Shared base for the launcher, SDK and chooser tests. Before each test it clears FitfunSDK's
 * statics, the setting overrides and the recorded state of the other SDKs, then starts a fresh
 * account server. Helpers drive the main looper: launch creates the activity, and idle, waitFor
 * and settle pump posted tasks while answers arrive from other threads. destroy traps System.exit
 * so the JVM survives. launch must run before destroy, login or nextStarted, since those rely on
 * the controller or on a started activity.
 */
package com.game.player;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.os.Looper;

import com.game.server.AccountServer;
import com.mob.MobSDK;
import com.plugin.fitfun.FitfunSDK;
import com.plugin.fitfun.activity.merge_Activity;
import com.plugin.fitfun.bean.mergeData;
import com.sdk.fitfun.FitfunLove;
import com.unity3d.player.UnityPlayer;
import com.yunva.im.sdk.lib.core.YunvaImSdk;
import com.yunva.sdk.core.YvChatManager;

import cn.uc.gamesdk.UCGameSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Each test starts as a new process would: no channel loaded, a new UC SDK, no messages, and the
 * account server stand-in on loopback with the sdk_url setting pointing at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    /**
     * Login secret the account server is built with in each test.
     */
    public static final String LOGIN_SECRET = "YOUR_LOGIN_SECRET";
    protected AccountServer server;
    protected ActivityController<GameActivity> controller;

    @Before
    public void newProcess() throws Exception {
        // Nulls three private statics by reflection so each test sees no instance, server id or
        // URL; a renamed field makes getDeclaredField throw and fails every test.
        for (String name : new String[]{"s_instance", "s_ServerID", "s_sdkUrl"}) {
            Field field = FitfunSDK.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // System properties override the configured settings (idsAndSettings sets AppKey this
        // way), so any override left by an earlier test is removed.
        for (String key : new String[]{"sdk_url", "AppKey", "AppSecrect", "is_sdk_share"}) {
            System.clearProperty(key);
        }
        UCGameSdk.reset();
        UnityPlayer.messages.clear();
        FitfunLove.merge_logindialog = null;
        mergeData.getInstance().setRoleId(null);
        merge_Activity.name.clear();
        merge_Activity.grade.clear();
        merge_Activity.id.clear();
        merge_Activity.sex.clear();
        MobSDK.context = null;
        YvChatManager.getInstance().initialised = false;
        YvChatManager.getInstance().logouts = 0;
        YunvaImSdk.getInstance().released = false;
        // Drops application meta-data such as hide_status_bar set by an earlier test, so the
        // default applies again.
        RuntimeEnvironment.getApplication().getApplicationInfo().metaData = null;
        // Runs after AppSecrect is cleared, so the server gets the default app secret that
        // FitfunSDK will sign with.
        startServer(LOGIN_SECRET, FitfunSDK.getAppSecrect());
    }

    /** Starts the account server stand-in with these secrets, in place of any running one, and points sdk_url at it. */
    protected void startServer(String loginSecret, String appSecret) throws java.io.IOException {
        // Stops the previous server first, so only the newest one is left for stopServer.
        if (server != null)
            server.stop();
        server = new AccountServer(loginSecret, appSecret);
        System.setProperty("sdk_url", server.getAddress());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("sdk_url");
    }

    protected GameActivity launch() {
        // setup carries the activity through create, start and resume; idle then runs the
        // main-looper tasks posted during start, such as toasts.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        idle();
        return controller.get();
    }

    /** Destroys the launcher activity, keeping the JVM that FitfunSDK.onDestroy ends; returns the exit codes asked for. */
    protected List<Integer> destroy() {
        final List<Integer> exits = new ArrayList<Integer>();
        // checkPermission allows everything; checkExit records the status and throws, so
        // System.exit, which FitfunSDK.onDestroy calls, does not end the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("the test JVM stays");
            }
        });
        try {
            controller.pause().stop().destroy();
        } finally {
            // The security manager is removed in finally, so later tests can exit normally even if
            // destroy throws.
            System.setSecurityManager(null);
        }
        return exits;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, as requests answer on other threads. */
    protected static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Polls every 10 ms for up to 10 seconds, draining the main looper each round so that
        // answers posted from other threads run before the check.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            idle();
            if (condition.getAsBoolean())
                return;
        }
        fail("timed out waiting for " + what);
    }

    /** Gives requests that should not arrive the time they would take. */
    protected static void settle() throws InterruptedException {
        // About 300 ms of idling in 10 ms steps, plus a final drain, for tests that check
        // something did not happen.
        for (int i = 0; i < 30; i++) {
            idle();
            Thread.sleep(10);
        }
        idle();
    }

    /** Logs in through FitfunSDK as the game does and returns the message Unity got. */
    protected String login() throws InterruptedException {
        // The server id must be set before showLogin; the answer arrives as the first Unity
        // message, as in "ralrelinApi.OnLogin(1001,...)".
        FitfunSDK.SetServerID("1001");
        FitfunSDK.showLogin("x", "ralrelinApi", "OnLogin");
        waitFor("the login message", () -> !UnityPlayer.messages.isEmpty());
        return UnityPlayer.messages.get(0);
    }

    protected static boolean logged(String tag, String msg) {
        // Only a log entry whose whole message equals msg counts.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> msg.equals(l.msg));
    }

    protected static Activity nextStarted(Activity from) {
        // getNextStartedActivity consumes the intent, and an activity must already have been
        // started, or the intent is null.
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(activityClass(intent), intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(android.content.Intent intent) {
        try {
            // Needs an explicit component; an implicit intent has none to load a class from.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
