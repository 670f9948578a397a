/*
 * Generic callback that receives typed data on success, or a message on fail or error.
 */
package com.android.base_lib.interfaces;

public interface ResponseCallback<T> {
    void success(T data);

    void fail(String msg);

    void error(String msg);
}
