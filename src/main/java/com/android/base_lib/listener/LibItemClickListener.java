/*
 * Abstract listener whose click and long-click handlers take an item position and do nothing, so
 * subclasses override only the one they need.
 */
package com.android.base_lib.listener;

public abstract class LibItemClickListener {
    /**
     * 点击事件
     */
    public void onClickListener(int position) {
    }

    /**
     * 长按监听
     */
    public void onLongClickListener(int position) {
    }
}
