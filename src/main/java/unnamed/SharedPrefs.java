/*
 * Wraps the application's SharedPreferences with typed getters and setters, each opening its file
 * through prefs. Overloads without a file name read the default file. Setters always take a file
 * name, and null there also means the default. Writes use apply, so later reads see them at once
 * while the disk write runs in the background.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences of the application by file name; a null file means the default file.
 */
public class SharedPrefs {

    public static SharedPreferences prefs(String file) {
        Context context = AppContext.application;
        if (file == null) {
            // The package name plus "_preferences" is the file name Android's PreferenceManager
            // uses as the default, so both read the same values.
            file = context.getPackageName() + "_preferences";
        }
        // MODE_PRIVATE limits the file to this app.
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int def) {
        return getInt(key, def, null);
    }

    public static int getInt(String key, int def, String file) {
        return prefs(file).getInt(key, def);
    }

    public static void putInt(String key, int value, String file) {
        prefs(file).edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long def) {
        return prefs(null).getLong(key, def);
    }

    public static void putLong(String key, long value, String file) {
        prefs(file).edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return getBoolean(key, def, null);
    }

    public static boolean getBoolean(String key, boolean def, String file) {
        return prefs(file).getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value, String file) {
        prefs(file).edit().putBoolean(key, value).apply();
    }

    /** String value in the default file, or null. */
    public static String get(String key) {
        return prefs(null).getString(key, null);
    }

    public static void put(String key, String value, String file) {
        prefs(file).edit().putString(key, value).apply();
    }
}
