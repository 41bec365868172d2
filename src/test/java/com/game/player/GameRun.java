package com.game.player;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.game.server.AccountServer;
import com.plugin.fitfun.FitfunSDK;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

/**
 * The start command: runs the game under Robolectric, which plays Android. It starts the account
 * server stand-in on loopback with the sdk_url setting pointing at it, launches the launcher
 * activity, then does the Unity scripts' part: each call of the "unity" property ("name arg arg;
 * ...") is made on FitfunSDK's static method of that name with those string arguments. It prints
 * each toast and each activity the game opens; the UnityPlayer stand-in prints each message that
 * reaches Unity. Not a test: surefire's patterns leave it out.
 */
public class GameRun {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Session.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        private GameActivity game;
        private int toasts = 0;
        private boolean finishing = false;

        @Test
        public void play() throws Exception {
            AccountServer server = new AccountServer("YOUR_LOGIN_SECRET", FitfunSDK.getAppSecrect());
            System.setProperty("sdk_url", server.getAddress());
            System.out.println("account server stand-in on " + server.getAddress());
            game = Robolectric.buildActivity(GameActivity.class).setup().get();
            System.out.println("started " + game.getClass().getName() + " showing "
                    + ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0).getClass().getName());
            run();
            for (String call : System.getProperty("unity", "").split(";")) {
                String[] words = call.trim().split(" +");
                if (words[0].isEmpty())
                    continue;
                System.out.println("> FitfunSDK." + words[0] + Arrays.toString(Arrays.copyOfRange(words, 1, words.length)));
                Method method = find(words[0], words.length - 1);
                Object answer = method.invoke(null, (Object[]) Arrays.copyOfRange(words, 1, words.length));
                if (method.getReturnType() != void.class)
                    System.out.println("= " + answer);
                run();
            }
            server.stop();
        }

        private static Method find(String name, int arguments) {
            for (Method method : FitfunSDK.class.getMethods()) {
                if (method.getName().equals(name) && Modifier.isStatic(method.getModifiers()) && method.getParameterCount() == arguments
                        && Arrays.stream(method.getParameterTypes()).allMatch(type -> type == String.class))
                    return method;
            }
            throw new IllegalArgumentException("FitfunSDK has no static " + name + " taking " + arguments + " strings");
        }

        /** Runs the main thread for two seconds, as requests answer from other threads. */
        private void run() throws InterruptedException {
            ShadowLooper main = shadowOf(Looper.getMainLooper());
            for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; ) {
                if (toasts < ShadowToast.shownToastCount())
                    System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
                toasts = ShadowToast.shownToastCount();
                if (main.isIdle())
                    Thread.sleep(20);
                else
                    main.runOneTask();
                for (Intent opened; (opened = shadowOf(game).getNextStartedActivity()) != null; ) {
                    System.out.println("opened: " + (opened.getComponent() != null ? opened.getComponent().getClassName() : opened.getAction()));
                }
                if (!finishing && (finishing = game.isFinishing()))
                    System.out.println("the game activity finishes");
            }
        }
    }
}
