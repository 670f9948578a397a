/*
 * Tracks activities in a static stack: callers push and remove them, finish all of them or those
 * matching a class name, and read the top entry. A Context is unwrapped through ContextWrapper
 * layers to find its Activity, which is then checked for finishing. The application Context is
 * reached by reflection. The stack is shared process-wide, and each activity stays referenced
 * until a caller removes it or removeAllActivity pops it.
 */
package com.android.base_lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.Method;
import java.util.Stack;

public class ActivityUtils {
    /**
     * Push order is kept, so the last element is the top.
     */
    private static Stack<Activity> mActivities = new Stack<>();

    /**
     * 添加activity到栈中
     */
    public static void addToStack(Activity mActivity) {
        mActivities.push(mActivity);
    }

    public static void removeFromStack(Activity mActivity) {
        // Removes only the first matching instance; removing an activity that is absent leaves the
        // stack unchanged.
        mActivities.remove(mActivity);
    }

    /**
     * 获取栈
     */
    public static Stack<Activity> getActivities() {
        // Returns the live stack itself, so changes made by a caller alter the shared state.
        return mActivities;
    }

    /**
     * 移除并finish所有Activity
     */
    public static void removeAllActivity() {
        // Pops before finishing, so the stack ends empty and this loop finishes each activity
        // once, top first.
        while (!mActivities.isEmpty()) {
            mActivities.pop().finish();
        }
    }

    /**
     * 获取当前顶部Activity
     */
    public static Activity getTopActivity() {
        if (mActivities == null)
            return null;
        if (mActivities.size() > 0) {
            // Same element as peek(), but no EmptyStackException can occur because the size was
            // checked.
            return mActivities.get(mActivities.size() - 1);
        } else
            return null;
    }

    /**
     * 查询对应的activity
     *
     */
    public static Activity findActivity(Context context) {
        // Activity is tested first because an Activity is itself a ContextWrapper.
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            // Recurses through wrapped base contexts until it meets an Activity, or a context that
            // is not a wrapper, which gives null.
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * 根据类名销毁某个页面
     *
     */
    public static void finishActivity(String className) {
        // Compares fully qualified class names, so every stacked instance of that class is
        // finished unless it is already finishing.
        for (Activity m : mActivities) {
            if (m.getComponentName().getClassName().equals(className)) {
                if (!m.isFinishing()) {
                    m.finish();
                }
            }
        }
    }

    public static boolean isFinish(Context context) {
        if (context != null) {
            // A context that wraps no Activity (an application context) is not finishing.
            Activity activity = findActivity(context);
            return activity != null && activity.isFinishing();
        } else return false;
    }

    /**
     * 获取context
     *
     * @return context
     */
    public static Context getContext() {
        try {
            // Reaches the Application through ActivityThread by reflection, so no Context argument
            // is needed; any exception yields null.
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = activityThread.getMethod("currentActivityThread");
            // currentActivityThread is static, so the receiver argument is ignored.
            Object o = currentActivityThread.invoke(activityThread);
            Method getApplication = o.getClass().getMethod("getApplication");
            return (Context) getApplication.invoke(o);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
