/*
 * Checks and requests Android runtime permissions. A caller tests with checkPermissions, then
 * calls requestPermission, whose dialog asks the system for the permissions under
 * REQUEST_CODE_PERMISSION once the user confirms. The activity must pass its own result callback
 * on to onRequestPermissionsResult, which reports to the listener. The outcome of the last
 * matching result is kept in a static flag shared by all callers.
 */
package com.plugin.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

public class PermissionUtils {
    private static final String TAG = "PermissionUtils";

    public static final int CODE_MULTI_PERMISSION = 100;

    public static final int CODE_AUDIO = 0;
    public static final int CODE_GET_ACCOUNTS = 1;
    public static final int CODE_PHONE = 2;
    public static final int CODE_CALENDAR = 3;
    public static final int CODE_CAMERA = 4;
    public static final int CODE_LOCATION = 5;
    public static final int CODE_SENSORS = 6;
    public static final int CODE_STORAGE = 8;
    public static final int CODE_SMS = 9;
    
    public static final int REQUEST_CODE_PERMISSION = 116;
    
    /**
     * A ready-made set of six permissions that can be passed to both checkPermissions and
     * requestPermission.
     */
    public static final String[] GAME_PERMISSION = new String[]{
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.ACCESS_FINE_LOCATION
    };
    
    //    DANGEROUS PERMISSIONS 危险权限
    //
    //    CALENDAR
    public static final String PERMISSION_READ_CALENDAR = Manifest.permission.READ_CALENDAR;
    //    CAMERA
    public static final String PERMISSION_CAMERA = Manifest.permission.CAMERA;
    //    SENSORS
    public static final String PERMISSION_SENSORS = Manifest.permission.BODY_SENSORS;
    //    ACCOUNTS
    public static final String PERMISSION_GET_ACCOUNTS = Manifest.permission.GET_ACCOUNTS;

    //    LOCATION
    public static final String PERMISSION_ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    //    MICROPHONE
    public static final String PERMISSION_RECORD_AUDIO = Manifest.permission.RECORD_AUDIO;
    //    PHONE
    public static final String PERMISSION_READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
    //    SMS
    public static final String PERMISSION_SEND_SMS = Manifest.permission.SEND_SMS;
    //    STORAGE
    public static final String PERMISSION_READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String PERMISSION_WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    //    检查权限
    public static boolean checkPermissions(Context context, String[] permissions) {
        // Returns false at the first permission that is not granted; an empty array returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Single-permission form of the array check above.
     */
    public static boolean checkPermissions(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    //申请权限
    public static void requestPermission(final String[] permissions, final Activity context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("权限请求");
        builder.setMessage("我们将请求您的手机权限，拒绝将会导致游戏无法正常运行。");
        // The dialog cannot be cancelled, so the user can only close it with the button, and that
        // always issues the request.
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            	// The result arrives in the activity's onRequestPermissionsResult with code 116,
            	// and it must be forwarded to this class to reach the listener.
            	ActivityCompat.requestPermissions(context, permissions, REQUEST_CODE_PERMISSION);
            	Log.d("ExampleKit", "```````````````````````5```````````````````````");
            }
        });
        builder.create().show();
    }

    /**
     * Static, so it holds the outcome of the most recent matching result for every caller.
     */
    private static boolean verifySuccessStatus = false;
    private static int verifyStatus;
    
    // 申请权限回调
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Context context, OnPermissionCheckListener listener) {
        // Results with any other request code are ignored, and the listener is not called for
        // them.
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION:
                // An empty grantResults array (the request was cancelled) is no success.
                if (grantResults.length > 0 && verifyPermissions(grantResults)) {
                    verifySuccessStatus = true;
                    listener.success();
                } else {
                    verifySuccessStatus = false;
                }
                // done is called on both paths, after success when everything was granted. For
                // example, results {0, -1} (granted, denied) give only done(false).
                listener.done(verifySuccessStatus);
                break;
            default:
                break;
        }
    }
    
    /**
     * Applies the same all-granted rule to result codes. An empty array yields true, which is why
     * the caller checks the length first.
     */
    private static boolean verifyPermissions(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
