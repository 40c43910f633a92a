package unnamed;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Shared steps of the ad tests: numeric unit ids through AdConfigHolder, and running the main
 * looper while background loads finish.
 */
public class AdTests {

    /** Privacy accepted and the app's services started, as after the splash page's accept. */
    public static void acceptPrivacy() {
        SharedPrefs.putInt("sp_accept_lds_privacy_code", 1, "app");
        AppInitializer.initServices();
    }

    /** Makes the waterfall of adType these groups (each an array of units). */
    public static void useGroups(String adType, AdUnit[]... groups) {
        List<List<AdUnit>> list = new ArrayList<>();
        for (AdUnit[] group : groups) {
            list.add(new ArrayList<>(Arrays.asList(group)));
        }
        AdConfigHolder.InstanceHolder.INSTANCE.adTypeMap.put(adType, list);
        AdConfigHolder.InstanceHolder.INSTANCE.initialized = true;
    }

    public static AdUnit unit(String id, int cpm) {
        AdUnit unit = new AdUnit(3, id);
        unit.cpm = cpm;
        return unit;
    }

    public static void reset() {
        AdConfigHolder.InstanceHolder.INSTANCE.adTypeMap.clear();
        AdConfigHolder.InstanceHolder.INSTANCE.initialized = false;
        AdCache.InstanceHolder.INSTANCE.cacheMap.clear();
    }

    /** Runs the main looper until done holds (at most 5 s). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }
}
