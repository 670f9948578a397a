/*
 * Callback with success and failure notifications that take no arguments.
 */
package com.android.base_lib.listener;

public interface OnRequestCallBack {
    void onSuccess();
    void onFail();
}
