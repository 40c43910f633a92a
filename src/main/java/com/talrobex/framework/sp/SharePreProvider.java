/*
 * Passes boolean reads and writes through to SharedPrefs, giving null as the file on writes.
 */
package com.talrobex.framework.sp;

import unnamed.SharedPrefs;

/**
 * Framework access to the default preferences file.
 */
public class SharePreProvider {

    public static boolean getBoolean(String key, boolean def) {
        return SharedPrefs.getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        SharedPrefs.putBoolean(key, value, null);
    }
}
