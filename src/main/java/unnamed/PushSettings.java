package unnamed;

/**
 * Push statistics switch; on once AppInitializer has set up push after privacy consent.
 */
public class PushSettings {
    public static boolean enabled;
}
