package unnamed;

/**
 * GroMore switch as AdCache names it.
 */
public class AdSlotIds extends GroMoreSdk {

    public static void log(String msg) {
        Logger.log("ad_cache", msg);
    }
}
