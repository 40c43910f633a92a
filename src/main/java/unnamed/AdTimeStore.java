/*
 * Two AdTimeRecords instances, each backed by its own preferences file, load every stored ad
 * type's comma-separated list of longs into a synchronized map when constructed; callers change
 * the lists and pass them to save, which writes the whole list back. Preferences are reached
 * through AppContext.application, so records made before it is set start empty and their saves do
 * nothing.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Ad time samples per ad type, kept in memory and persisted: show costs (localAdTimes) and the
 * latest first-load time (firstAdTimes).
 */
public class AdTimeStore {
    public final AdTimeRecords localAdTimes = new AdTimeRecords("sp_ad_local_times");
    public final AdTimeRecords firstAdTimes = new AdTimeRecords("sp_ad_first_times");

    public static class AdTimeRecords {
        public final Map<String, LinkedList<Long>> records = Collections.synchronizedMap(new HashMap<>());
        private final String file;

        AdTimeRecords(String file) {
            this.file = file;
            SharedPreferences sp = prefs();
            if (sp == null) {
                return;
            }
            for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
                LinkedList<Long> list = new LinkedList<>();
                for (String value : TextUtils.split(String.valueOf(entry.getValue()), ",")) {
                    try {
                        // Entries that are not numbers are dropped, so "12,x,30" loads as [12,
                        // 30].
                        list.add(Long.parseLong(value));
                    } catch (NumberFormatException ignored) {
                    }
                }
                records.put(entry.getKey(), list);
            }
        }

        /**
         * Writes the whole list of the type, comma separated.
         */
        public void save(String adType, LinkedList<Long> list) {
            SharedPreferences sp = prefs();
            if (sp != null && adType != null) {
                // A null type is skipped; apply stores in the background, so the list is joined
                // now but written later.
                sp.edit().putString(adType, TextUtils.join(",", list)).apply();
            }
        }

        private SharedPreferences prefs() {
            Context context = AppContext.application;
            return context == null ? null : context.getSharedPreferences(file, Context.MODE_PRIVATE);
        }
    }

    public static class AdTimeStoreHolder {
        public static final AdTimeStore INSTANCE = new AdTimeStore();
    }
}
