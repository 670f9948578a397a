/*
 * View contract: show or hide loading, toast a message, and supply a Context.
 */
package com.android.base_lib.interfaces;

import android.content.Context;

public interface IBaseView {
    void showLoading();

    void dismissLoading();

    void toast(String msg);

    Context getContext();
}
