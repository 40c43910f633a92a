package unnamed;

/**
 * The GroMore mediation switch: while it is on, positions load through CachedAdLoader (the
 * dispatcher) and AdCache does no background preloading.
 */
public class GroMoreSdk {
    public static final int SDK_GROMORE = 100;

    public static volatile boolean enabled;

    public static boolean isAvailable() {
        return enabled && AdDispatcher.instance.loader != null;
    }

    /**
     * The sdk id GroMore reports for a network; 0 stands for GroMore itself.
     */
    public static int toGroMoreType(int sdk) {
        return sdk == 0 ? SDK_GROMORE : sdk;
    }
}
