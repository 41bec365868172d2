/*
 * FitfunSDK's static API as the Unity scripts call it after launch. The tests cover account
 * switching and exit confirmation, and how player data is parsed, logged and passed on. They also
 * cover the server id, address and key settings with their overrides, and the mall web page
 * opening.
 */
package com.plugin.fitfun;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.cundong.utils.ResourceUtil;
import com.game.player.GameActivity;
import com.game.player.GameTestBase;
import com.plugin.fitfun.activity.MallWebActivity;
import com.unity3d.player.UnityPlayer;
import com.yunva.sdk.core.YvChatManager;

import cn.uc.gamesdk.UCGameSdk;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

public class FitfunSDKTest extends GameTestBase {

    @Test
    public void switchAccountLogsTheGameOut() {
        launch();
        FitfunSDK.switchAccount("x", "ralrelinApi", "OnLogin");
        assertEquals(Arrays.asList("ralrelinApi.OnLogoutGame()"), UnityPlayer.messages);
        assertEquals(1, YvChatManager.getInstance().logouts);
    }

    @Test
    public void exitFinishesTheGameUnlessThePlayerCancels() {
        GameActivity activity = launch();
        // cancelNextExit makes only the next exit dialog cancel, so the first exit leaves the
        // activity running and the second finishes it.
        UCGameSdk.defaultSdk().cancelNextExit();
        FitfunSDK.exit("ralrelinApi", "OnExit");
        idle();
        assertFalse(activity.isFinishing());
        FitfunSDK.exit("ralrelinApi", "OnExit");
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playerDataSplitsLevelAndTimestampAndGoesToUc() {
        launch();
        FitfunSDK sdk = FitfunSDK.getInstance();
        // Setting the role creation time 1700000000 also sets the level-change time to the same
        // value.
        assertTrue(FitfunSDK.updateUserInfo(FitfunSDK.USER_INFO_CREATE_ROLE_TIME_CHUO, "1700000000"));
        assertEquals("1700000000", sdk.getUserInfo(FitfunSDK.USER_INFO_LEVEL_CHANGE_TIME_CHUO));
        // "35,1712345678" splits on the comma: 35 becomes the level and 1712345678 the
        // level-change time.
        assertTrue(FitfunSDK.updateUserInfo("USER_INFO_LEVEL_CHANGE_TIME_CHUO_AND_LEVEL", "35,1712345678"));
        assertEquals("35", sdk.getUserInfo(FitfunSDK.USER_INFO_LEVEL));
        assertEquals("1712345678", sdk.getUserInfo(FitfunSDK.USER_INFO_LEVEL_CHANGE_TIME_CHUO));
        FitfunSDK.updateUserInfo(FitfunSDK.USER_INFO_ID, "r9");
        FitfunSDK.updateUserInfo(FitfunSDK.USER_INFO_NAME, "Ann");
        FitfunSDK.updateUserInfo(FitfunSDK.USER_INFO_SERVER_ID, "1001");
        FitfunSDK.updateUserInfo(FitfunSDK.USER_INFO_SERVER_NAME, "S1");

        // freshUserInfo logs the stored fields in the order id, name, level.
        FitfunSDK.freshUserInfo();
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("[onUserInfoUpdate]USER_INFO_ID:r9,USER_INFO_NAME:Ann,USER_INFO_LEVEL:35")));
        // submitRoleData passes the level as roleLevel and the creation time, not the later
        // level-change time, as roleCTime.
        FitfunSDK.FitfunSetAny("submitRoleData", "");
        assertEquals("35", UCGameSdk.defaultSdk().roleData.get("roleLevel"));
        assertEquals("1700000000", UCGameSdk.defaultSdk().roleData.get("roleCTime"));
    }

    @Test
    public void badPlayerDataIsRefusedQuietly() {
        launch();
        // A value without the comma is refused with false and nothing is stored, so submitRoleData
        // later sends no role data.
        assertFalse(FitfunSDK.updateUserInfo("USER_INFO_LEVEL_CHANGE_TIME_CHUO_AND_LEVEL", "35"));
        FitfunSDK.FitfunSetAny("submitRoleData", "");
        assertNull(UCGameSdk.defaultSdk().roleData);
    }

    @Test
    public void idsAndSettings() {
        launch();
        FitfunSDK.SetServerID("1001");
        assertEquals("1001", FitfunSDK.getServerID());
        // The sdk_url property, pointing at the server, wins over SetSDKURL; once it is cleared,
        // the set host fills the %s.
        FitfunSDK.SetSDKURL("game.example:80");
        assertEquals("http://" + server.getAddress() + "/n", FitfunSDK.getSDKURL("http://%s/n"));
        System.clearProperty("sdk_url");
        assertEquals("http://game.example:80/n", FitfunSDK.getSDKURL("http://%s/n"));
        // An empty format gives null rather than a URL.
        assertNull(FitfunSDK.getSDKURL(""));
        assertEquals("AND_20000010", FitfunSDK.getCurChannelId());
        assertEquals(FitfunSDK.FITFUN_APP_KEY, FitfunSDK.getAppKey());
        assertEquals(FitfunSDK.FITFUN_APP_SECRECT, FitfunSDK.getAppSecrect());
        // System properties override the built-in app key and secret.
        System.setProperty("AppKey", "key1");
        System.setProperty("AppSecrect", "secret1");
        assertEquals("key1", FitfunSDK.getAppKey());
        assertEquals("secret1", FitfunSDK.getAppSecrect());
    }

    @Test
    public void webPageOpensTheUrlWithZoomAnimations() {
        GameActivity game = launch();
        FitfunSDK.JumpWebURL("https://game.example/mall");
        // JumpWebURL sets zoomin and zoomout as the game activity's transition, then starts
        // MallWebActivity with the address.
        assertEquals(ResourceUtil.getAnimId(game, "zoomin"), shadowOf(game).getPendingTransitionEnterAnimationResourceId());
        assertEquals(ResourceUtil.getAnimId(game, "zoomout"), shadowOf(game).getPendingTransitionExitAnimationResourceId());
        MallWebActivity web = (MallWebActivity) nextStarted(game);
        WebView view = web.findViewById(ResourceUtil.getId(web, "webview"));
        assertEquals("https://game.example/mall", shadowOf(view).getLastLoadedUrl());
    }
}
