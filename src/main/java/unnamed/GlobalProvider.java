package unnamed;

/**
 * Process-wide service provider, set by BatteryApplication.
 */
public class GlobalProvider {
    public static GlobalProvider instance;
}
