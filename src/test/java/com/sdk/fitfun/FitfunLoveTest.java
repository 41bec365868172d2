package com.sdk.fitfun;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

import com.game.player.GameActivity;
import com.game.player.GameTestBase;
import com.plugin.fitfun.FitfunSDK;
import com.plugin.fitfun.bean.mergeData;
import com.unity3d.player.UnityPlayer;
import com.yunva.sdk.core.YvChatManager;

import cn.uc.gamesdk.UCGameSdk;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FitfunLoveTest extends GameTestBase {
    /**
     * Fixed part of the login message: server id 1001, an openid of "uc" and digits, and a
     * 36-character session id of hex and hyphens. Each test appends the expected role id and the
     * closing parenthesis.
     */
    private static final String LOGIN = "ralrelinApi\\.OnLogin\\(1001,uc\\d+,[0-9a-f-]{36},";

    /**
     * Clearing the active network info makes the connectivity check see no connection.
     */
    private void noNetwork(Context context) {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void loginWithNoRoleSendsIdsWithRoleZeroToUnity() throws Exception {
        launch();
        String message = login();
        // With no role on the server, role id 0 is sent; the message is also the assertion text,
        // so a mismatch prints it. The progress dialog must be hidden once login ends.
        assertTrue(message, message.matches(LOGIN + "0\\)"));
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loginWithOneRoleSendsThatRole() throws Exception {
        server.addRole("player1", "r77", "Ann", "12", "女");
        launch();
        assertTrue(login().matches(LOGIN + "r77\\)"));
        // The single role's id appears in the Unity message and is also kept in mergeData.
        assertEquals("r77", mergeData.getInstance().getRoleId());
    }

    @Test
    public void loginRefusedBeforeTheServerWithoutServerNetworkOrUcSignIn() throws Exception {
        GameActivity activity = launch();
        FitfunSDK.showLogin("x", "ralrelinApi", "OnLogin");
        // Three refusals are checked in turn: no server id chosen, a failed UC login, then no
        // network. None of them may send a Unity message or leave a progress dialog as the latest
        // dialog.
        assertEquals("Choose a server", ShadowToast.getTextOfLatestToast());

        FitfunSDK.SetServerID("1001");
        UCGameSdk.defaultSdk().failNextLogin("cancelled");
        FitfunSDK.showLogin("x", "ralrelinApi", "OnLogin");
        settle();
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());

        noNetwork(activity);
        FitfunSDK.showLogin("x", "ralrelinApi", "OnLogin");
        // The no-network toast is read before settle(), as it is already showing when showLogin
        // returns.
        assertEquals("网络未连接，请检查网络设置", ShadowToast.getTextOfLatestToast());
        settle();
        assertTrue(UnityPlayer.messages.isEmpty());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    @Test
    public void serverRefusalOrNoAnswerShowsAMessageAndClosesTheDialog() throws Exception {
        // A wrong login secret makes the server answer "sign error"; after stop() the post itself
        // fails with "post 请求出错". Both cases close the login dialog and send Unity nothing.
        startServer("another secret", FitfunSDK.getAppSecrect());
        launch();
        FitfunSDK.SetServerID("1001");
        FitfunSDK.showLogin("x", "ralrelinApi", "OnLogin");
        waitFor("the refusal", () -> "sign error".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(FitfunLove.merge_logindialog.isShowing());

        server.stop();
        FitfunSDK.showLogin("x", "ralrelinApi", "OnLogin");
        waitFor("the failed post", () -> "post 请求出错".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(FitfunLove.merge_logindialog.isShowing());
        assertTrue(UnityPlayer.messages.isEmpty());
    }

    @Test
    public void anotherAccountOverASignedInOneLogsOut() throws Exception {
        launch();
        login();
        // With player1 logged in, signing in as player2 and logging in again makes OnLogoutGame
        // Unity's second message, and YvChatManager records exactly one logout.
        UCGameSdk.defaultSdk().signIn("player2");
        FitfunSDK.showLogin("x", "ralrelinApi", "OnLogin");
        waitFor("the second answer", () -> UnityPlayer.messages.size() == 2);
        assertEquals("ralrelinApi.OnLogoutGame()", UnityPlayer.messages.get(1));
        assertEquals(1, YvChatManager.getInstance().logouts);
    }

    @Test
    public void networkCheckOffersSettingsOrQuitWithoutNetwork() {
        GameActivity activity = launch();
        FitfunLove channel = (FitfunLove) FitfunSDK.getInstance();
        AlertDialog permissions = ShadowAlertDialog.getLatestAlertDialog();
        // With a network present, the check opens no dialog of its own, so the latest one is still
        // the permission dialog, and it writes the SDK init log line.
        channel.ucNetworkAndInitUCGameSDK(null);
        assertSame(permissions, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(logged("Fitfun", "执行UCGameSDK初始化 1 "));

        noNetwork(activity);
        channel.ucNetworkAndInitUCGameSDK(null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("设置", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("退出", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Pressing "设置" starts the system settings screen, which the activity's shadow records as
        // the next started activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(android.provider.Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
