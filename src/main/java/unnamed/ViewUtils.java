package unnamed;

/**
 * User switches kept in prefs.
 */
public class ViewUtils {

    /** Whether the resident (notification) service is switched on; on by default. */
    public static boolean isServiceEnabled() {
        return SharedPrefs.getBoolean("sp_resident_service_enabled", true);
    }

    /** Whether this user was marked as junk traffic (ads then filter it). */
    public static boolean isJunkUser() {
        return SharedPrefs.getBoolean("sp_junk_user", false);
    }
}
