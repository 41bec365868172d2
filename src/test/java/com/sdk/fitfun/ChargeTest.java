/*
 * Drives the charge path after login: showChangeWithPrice sends an order request to the account
 * server, and the tests read what the server recorded, the latest toast, or the Fitfun log line
 * written when the pay screen closes. Money that is not a number must send no request. A refused
 * order, or a player who has not logged in, shows the server's answer as a toast.
 */
package com.sdk.fitfun;

import static org.junit.Assert.*;

import com.game.player.GameTestBase;
import com.plugin.fitfun.FitfunSDK;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class ChargeTest extends GameTestBase {

    /**
     * Matches the pay-closed log line: a 32-digit hex order id and amount 6.0, which is the money
     * "6" read as a number.
     */
    private static boolean payClosed() {
        return ShadowLog.getLogsForTag("Fitfun").stream().anyMatch(l -> l.msg.matches(
                "支付界面关闭: callback orderInfo = 'orderId':'[0-9a-f]{32}''orderAmount':'6.0'.*"));
    }

    @Test
    public void chargeSendsTheServersOrderToUcPay() throws Exception {
        server.addRole("player1", "r5", "Ann", "30", "女");
        launch();
        String login = login();
        FitfunSDK.showChangeWithPrice("x", "gem", "6", "ralrelinApi", "OnPay", "p1");
        waitFor("UC pay", ChargeTest::payClosed);
        Map<String, String> order = server.orders.get(0);
        assertEquals("6.0", order.get("amount"));
        assertEquals("p1", order.get("productid"));
        assertEquals("r5", order.get("roleid"));
        assertEquals("AND_20000010", order.get("channelid"));
        // login() returns the Unity message, shaped like
        // "ralrelinApi.OnLogin(1001,uc1001,<session>,r5)", so field 1 after splitting on commas is
        // the openid.
        assertEquals(login.split(",")[1], order.get("openid"));
    }

    @Test
    public void moneyThatIsNoNumberSendsNothing() throws Exception {
        launch();
        login();
        // "abc", "" and "." are each not a number; the empty-orders check only comes after
        // settle().
        for (String money : new String[]{"abc", "", "."}) {
            FitfunSDK.showChangeWithPrice("x", "gem", money, "ralrelinApi", "OnPay", "p1");
        }
        settle();
        assertTrue(server.orders.isEmpty());
    }

    @Test
    public void refusedOrderShowsTheServersMessage() throws Exception {
        // Only the second secret differs, so login still succeeds while the order request is
        // refused with "sign error" and the pay screen never closes in the log.
        startServer(LOGIN_SECRET, "another secret");
        launch();
        login();
        FitfunSDK.showChangeWithPrice("x", "gem", "6", "ralrelinApi", "OnPay", "p1");
        waitFor("the refusal", () -> "sign error".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(payClosed());
    }

    @Test
    public void guestGetsTheGuestToast() throws Exception {
        launch();
        FitfunSDK.SetServerID("1001");
        FitfunSDK.showChangeWithPrice("x", "gem", "6", "ralrelinApi", "OnPay", "p1");
        waitFor("the guest answer", () -> "游客模式下无法提供充值和消费服务".equals(ShadowToast.getTextOfLatestToast()));
        // With no login the order request still reaches the server, carrying role id "0", before
        // the guest toast appears.
        assertEquals("0", server.orders.get(0).get("roleid"));
    }
}
