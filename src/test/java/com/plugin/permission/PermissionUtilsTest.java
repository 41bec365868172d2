/*
 * Exercises the game's runtime-permission helpers under Robolectric: the prompt shown at launch,
 * the check on one or several permissions, and how a request result reaches a listener by its
 * request code. Permissions are granted on the application's shadow before the code runs, and the
 * activity's shadow is read to see the request it made. Results are then fed back by hand, either
 * into the activity or straight into PermissionUtils.
 */
package com.plugin.permission;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;

import com.game.player.GameActivity;
import com.game.player.GameTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionUtilsTest extends GameTestBase {

    @Test
    public void launchAsksForTheMissingPermissionsAndHandsOnTheResult() {
        // CAMERA is granted before launch so the request that follows should leave it out; the
        // size check below counts on exactly one entry of GAME_PERMISSION being granted already.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        GameActivity activity = launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The system request is only looked for after the dialog's positive button is pressed and
        // idle() has run.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(PermissionUtils.REQUEST_CODE_PERMISSION, request.requestCode);
        List<String> asked = Arrays.asList(request.requestedPermissions);
        assertEquals(PermissionUtils.GAME_PERMISSION.length - 1, asked.size());
        assertFalse(asked.contains(CAMERA));

        // A new int array is all zeros, and PERMISSION_GRANTED is 0, so this result reports every
        // asked permission as granted.
        int[] granted = new int[asked.size()];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        assertTrue(logged("GameActivity", "permission request done, all granted: true"));
    }

    @Test
    public void checkPermissionsOneAndMany() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(CAMERA);
        // Both overloads are covered; the array form passes only when every entry is granted,
        // which is why the CAMERA and RECORD_AUDIO pair fails.
        assertTrue(PermissionUtils.checkPermissions(app, CAMERA));
        assertFalse(PermissionUtils.checkPermissions(app, RECORD_AUDIO));
        assertTrue(PermissionUtils.checkPermissions(app, new String[]{CAMERA}));
        assertFalse(PermissionUtils.checkPermissions(app, new String[]{CAMERA, RECORD_AUDIO}));
    }

    @Test
    public void resultReachesTheListenerOnlyForItsRequestCode() {
        // The list keeps the order of the callbacks, so the assertions check their sequence as
        // well as which ones fired.
        final List<String> calls = new ArrayList<String>();
        OnPermissionCheckListener listener = new OnPermissionCheckListener() {
            public void success() {
                calls.add("success");
            }

            public void error() {
                calls.add("error");
            }

            public void done(boolean isAllGranted) {
                calls.add("done " + isAllGranted);
            }
        };
        Application app = RuntimeEnvironment.getApplication();
        String[] asked = {CAMERA, RECORD_AUDIO};
        // With code 116 an all-granted result gives success then done(true), and one denial gives
        // only done(false), with no error call; with code 1 below, no callback fires at all.
        PermissionUtils.onRequestPermissionsResult(116, asked, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED}, app, listener);
        assertEquals(Arrays.asList("success", "done true"), calls);
        calls.clear();
        PermissionUtils.onRequestPermissionsResult(116, asked, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED}, app, listener);
        assertEquals(Arrays.asList("done false"), calls);
        calls.clear();
        PermissionUtils.onRequestPermissionsResult(1, asked, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED}, app, listener);
        assertTrue(calls.isEmpty());
    }
}
