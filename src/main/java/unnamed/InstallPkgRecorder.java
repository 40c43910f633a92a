package unnamed;

/**
 * Remembers when the user chose to install a package found by the APK scan.
 */
public class InstallPkgRecorder {
    public static final String KEY_PREFIX = "install_pkg_";

    public static void record(String packageName) {
        SharedPrefs.putLong(KEY_PREFIX + packageName, System.currentTimeMillis(), null);
    }
}
