/*
 * Works out the device's vendor ROM by running getprop for a fixed list of system property keys,
 * and caches the detected name and version in static fields that every RomUtil call shares. check
 * does the detection once, on the first call that finds the cache empty, and after that only
 * compares against the cached name. getName and getVersion start that detection with an empty
 * argument when their field is still null, and instances come from the synchronized getInstance.
 */
package com.android.base_lib.utils;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 手机厂商版本信息获取
 */
public class RomUtil {
    static public final String ROM_MIUI = "MIUI";
    static public final String ROM_EMUI = "EMUI";
    static public final String ROM_FLYME = "FLYME";
    static public final String ROM_OPPO = "OPPO";
    static public final String ROM_SMARTISAN = "SMARTISAN";
    static public final String ROM_VIVO = "VIVO";
    static public final String ROM_QIKU = "QIKU";

    static private final String KEY_VERSION_MIUI = "ro.miui.ui.version.name";
    static private final String KEY_VERSION_EMUI = "ro.build.version.emui";
    static private final String KEY_VERSION_OPPO = "ro.build.version.opporom";
    static private final String KEY_VERSION_SMARTISAN = "ro.smartisan.version";
    static private final String KEY_VERSION_VIVO = "ro.vivo.os.version";

    /**
     * Holds a ROM_ constant or the upper-cased manufacturer; it stays null until a detection pass
     * completes.
     */
    static private String sName;
    /**
     * Holds the property value that identified the ROM, Build.DISPLAY for FLYME, or Build.UNKNOWN
     * when no probe matched.
     */
    static private String sVersion;
    private static final String TAG = "Rom";

    private RomUtil() {

    }

    public boolean is360() {
        // No property is probed for either token, so only the manufacturer fallback in check can
        // produce a matching name.
        return check(ROM_QIKU) || check("360");
    }

    public boolean isVivo() {
        return check(ROM_VIVO);
    }

    public boolean isSmartisan() {
        return check(ROM_SMARTISAN);
    }

    public boolean isOppo() {
        return check(ROM_OPPO);
    }

    public boolean isEmui() {
        return check(ROM_EMUI);
    }

    public boolean isMiui() {
        return check(ROM_MIUI);
    }

    public boolean isFlyme() {
        return check(ROM_FLYME);
    }

    public boolean check(String rom) {
        // A non-null name means detection already ran, so no getprop process is started again.
        if (sName != null) {
            return sName.equals(rom);
        }

        // The MIUI lookup gates the whole pass: if getprop fails and returns null, nothing is
        // cached and false is returned, so the next call probes again.
        String property = getProp(KEY_VERSION_MIUI);
        if (property != null) {
            try {
                sVersion = property;

                // Each branch assigns sVersion before testing it, so the first non-empty value in
                // the order MIUI, EMUI, OPPO, VIVO, SMARTISAN sets both fields; for example, an
                // empty MIUI value and a non-empty EMUI value give EMUI with that value.
                if (!TextUtils.isEmpty(sVersion)) {
                    sName = ROM_MIUI;
                } else if (!TextUtils.isEmpty(sVersion = getProp(KEY_VERSION_EMUI))) {
                    sName = ROM_EMUI;
                } else if (!TextUtils.isEmpty(sVersion = getProp(KEY_VERSION_OPPO))) {
                    sName = ROM_OPPO;
                } else if (!TextUtils.isEmpty(sVersion = getProp(KEY_VERSION_VIVO))) {
                    sName = ROM_VIVO;
                } else if (!TextUtils.isEmpty(sVersion = getProp(KEY_VERSION_SMARTISAN))) {
                    sName = ROM_SMARTISAN;
                } else if ((sVersion = Build.DISPLAY).toUpperCase().contains(ROM_FLYME)) {
                    sName = ROM_FLYME;
                } else {
                    sVersion = Build.UNKNOWN;
                    // Any other device is named after its upper-cased manufacturer.
                    sName = Build.MANUFACTURER.toUpperCase();
                }

                return sName.equals(rom);
            } catch (final RuntimeException e) {
                // A runtime failure, such as a null Build field, returns false and can leave sName
                // unset, so a later call retries.
                return false;
            }
        }

        return false;
    }

    /**
     * Reads only the first output line of "getprop <key>"; it returns null when the process cannot
     * be started or read, or when it prints nothing.
     */
    public String getProp(String property) {
        String line;
        BufferedReader input = null;
        Process p = null;
        try {
            p = Runtime.getRuntime().exec("getprop " + property);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            Log.e(TAG, "Unable to read prop " + property, ex);
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (p != null) {
                // The process is destroyed in finally, whether or not the read succeeded.
                p.destroy();
            }
        }
        return line;
    }

    public String getVersion() {
        if (sVersion == null) {
            // The empty argument only forces detection; the comparison result is discarded.
            check("");
        }
        return sVersion;
    }

    public String getName() {
        if (sName == null) {
            check("");
        }
        return sName;
    }

    private volatile static RomUtil mInstance;

    public static RomUtil getInstance() {
        synchronized (RomUtil.class) {
            if (mInstance == null) {
                mInstance = new RomUtil();
            }
            return mInstance;
        }
    }
}
