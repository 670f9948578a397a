/*
 * Stores and reads single string, int, long and boolean values in the application's default
 * SharedPreferences, keyed by the caller's string. Each save commits synchronously, and each
 * getter supplies its own default for a missing key.
 */
package com.android.base_lib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ShareReferenceSaver {
    //SharedPreferences的存储
    public static void saveData(Context context, String Key, String data) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(Key, data);
        // commit blocks until the write reaches disk, and its boolean result is ignored; the other
        // save methods behave the same way.
        editor.commit();
    }

    public static String getData(Context context, String Key) {
        // A missing key reads as an empty string, so a stored "" cannot be told apart from an
        // absent entry.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(Key, "");
    }

    public static void saveInt(Context context, String Key, int data) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(Key, data);
        editor.commit();
    }

    public static int getInt(Context context, String Key) {
        // A missing key reads as -1; use the three-argument overload when -1 is a legal stored
        // value.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(Key, -1);
    }

    public static int getInt(Context context, String Key, int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(Key, defaultValue);
    }

    public static void saveLong(Context context, String Key, long data) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putLong(Key, data);
        editor.commit();
    }

    public static long getLong(Context context, String Key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(Key, -1);
    }

    public static void saveBool(Context context, String Key, boolean data) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(Key, data);
        editor.commit();
    }


    public static boolean getBool(Context context, String Key) {
        // Reading a key that was stored under another type throws ClassCastException, as with
        // every getter here.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(Key, false);
    }

    public static boolean getAudioBool(Context context, String Key) {
        // Same lookup as getBool, but a missing key reads as true; getAutoUpdate below behaves
        // identically.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(Key, true);
    }

    public static boolean getAutoUpdate(Context context, String Key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(Key, true);
    }
}
