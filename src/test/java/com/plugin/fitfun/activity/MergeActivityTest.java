/*
 * Role-chooser tests. Each test seeds the server with roles for one account, logs in through
 * FitfunSDK and opens the merge_Activity that login starts. It then lays out the list to inspect
 * rows. They check row contents and highlighting, the login message sent to Unity for the chosen
 * role, and the toast when nothing is chosen. They also check that the chooser closes from the
 * returns button.
 */
package com.plugin.fitfun.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cundong.utils.ResourceUtil;
import com.game.player.GameActivity;
import com.game.player.GameTestBase;
import com.plugin.fitfun.FitfunSDK;
import com.plugin.fitfun.bean.mergeLoginData;
import com.sdk.fitfun.FitfunLove;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class MergeActivityTest extends GameTestBase {

    /** Logs in to an account that the server holds these many roles for, and opens the chooser. */
    private merge_Activity chooser(int roles) throws Exception {
        // Role i gets id "r"+i, name "Role"+i and level 10*i; only the first is "男". For example,
        // i=2 gives r2, Role2, 20 and "女".
        for (int i = 1; i <= roles; i++) {
            server.addRole("player1", "r" + i, "Role" + i, "" + (10 * i), i == 1 ? "男" : "女");
        }
        GameActivity game = launch();
        FitfunSDK.SetServerID("1001");
        FitfunSDK.showLogin("x", "ralrelinApi", "OnLogin");
        // The login answer comes from another thread; peeking leaves the intent in place for
        // nextStarted to take.
        waitFor("the chooser", () -> shadowOf(game).peekNextStartedActivity() != null);
        return (merge_Activity) nextStarted(game);
    }

    private static View row(merge_Activity chooser, int position) {
        RecyclerView list = chooser.findViewById(ResourceUtil.getId(chooser, "recyclerView"));
        // Measuring and laying out at 800x2000 makes the RecyclerView bind its rows; without
        // layout findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, String id) {
        return ((TextView) row.findViewById(ResourceUtil.getId(row.getContext(), id))).getText().toString();
    }

    private static int shown(View view, String id) {
        View child = view.findViewById(ResourceUtil.getId(view.getContext(), id));
        // For "image" the drawable's resource is compared, for other ids the background's.
        return shadowOf(id.equals("image") ? ((ImageView) child).getDrawable() : child.getBackground()).getCreatedFromResId();
    }

    @Test
    public void chosenRoleLogsInToUnity() throws Exception {
        merge_Activity chooser = chooser(2);
        assertSame(chooser, merge_Activity.getInstance());
        // The login dialog must be hidden while the chooser is open.
        assertFalse(FitfunLove.merge_logindialog.isShowing());
        View first = row(chooser, 0), second = row(chooser, 1);
        assertEquals(ResourceUtil.getDrawableId(chooser, "merge_role_man"), shown(first, "image"));
        assertEquals(ResourceUtil.getDrawableId(chooser, "merge_role_woman"), shown(second, "image"));
        // Level and id are shown with the "LV:" and "ID:" prefixes, such as "LV:20" for 10*2.
        assertEquals(Arrays.asList("Role2", "LV:20", "ID:r2"), Arrays.asList(text(second, "name"), text(second, "grade"), text(second, "id")));
        // With two roles "up" is invisible; with four, "up" and "down" are both visible.
        assertEquals(View.INVISIBLE, chooser.findViewById(ResourceUtil.getId(chooser, "up")).getVisibility());

        second.performClick();
        // The rows are fetched again after the click, so the checks see the rebinding: the chosen
        // row is yellowish and the other is the default.
        first = row(chooser, 0);
        second = row(chooser, 1);
        assertEquals(ResourceUtil.getDrawableId(chooser, "merge_button_default"), shown(first, "LinearLayout"));
        assertEquals(ResourceUtil.getDrawableId(chooser, "merge_button_yellowish"), shown(second, "LinearLayout"));

        chooser.findViewById(ResourceUtil.getId(chooser, "login_game")).performClick();
        assertEquals(1, UnityPlayer.messages.size());
        // The message carries server id 1001, "uc" plus digits, a 36-character hex-and-dash value
        // and the chosen role id r2.
        assertTrue(UnityPlayer.messages.get(0).matches("ralrelinApi\\.OnLogin\\(1001,uc\\d+,[0-9a-f-]{36},r2\\)"));
        // The chosen role id is kept as the fourth login data entry.
        assertEquals("r2", mergeLoginData.getInstance().getLoginData().get(3));
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void loginWithoutAChoiceAsksForOneAndBackCloses() throws Exception {
        merge_Activity chooser = chooser(4);
        assertEquals(View.VISIBLE, chooser.findViewById(ResourceUtil.getId(chooser, "up")).getVisibility());
        assertEquals(View.VISIBLE, chooser.findViewById(ResourceUtil.getId(chooser, "down")).getVisibility());
        // Logging in with no role chosen shows a toast, sends nothing to Unity and keeps the
        // chooser open.
        chooser.findViewById(ResourceUtil.getId(chooser, "login_game")).performClick();
        assertEquals("请先选择角色！", ShadowToast.getTextOfLatestToast());
        assertTrue(UnityPlayer.messages.isEmpty());
        assertFalse(chooser.isFinishing());
        // The returns button closes the chooser.
        chooser.findViewById(ResourceUtil.getId(chooser, "returns")).performClick();
        assertTrue(chooser.isFinishing());
    }
}
