/*
 * Callback that reports either the granted permissions as an array or that none were granted.
 */
package com.android.base_lib.listener;

public interface OnPermissionsCallback {
    //拥有这些权限
    void onHasPermissions(String[] allow_permissions);

    //没有任何权限
    void onDeniedPermissions();
}
