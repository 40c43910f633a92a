package unnamed;

/**
 * Typed getters of the user's settings switches.
 */
public class SettingsPrefs {
    public static final String KEY_RAM_PUSH = "is_open_ram_push_switch";

    /**
     * Same default file that RamPushSwitchListener writes; the RAM push is on until turned off.
     */
    public static boolean isRamPushOpen() {
        return SharedPrefs.getBoolean(KEY_RAM_PUSH, true);
    }
}
