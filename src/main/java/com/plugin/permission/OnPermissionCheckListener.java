/*
 * Callbacks that PermissionUtils.onRequestPermissionsResult invokes once a permission request
 * result arrives.
 */
package com.plugin.permission;

public interface OnPermissionCheckListener {

    /**
     * 权限全部授权成功
     */
    void success();
    
    /**
     * 拒绝授权或授权失败
     */
    void error();
    
    /**
     * 授权成功或失败
     */
    void done(boolean isAllGranted);
}
