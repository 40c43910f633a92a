package unnamed;

/**
 * Starts the ad side once privacy is accepted: the ad engine gets the app's listener (ids, rules,
 * stats) unless it has one.
 */
public class AdManager {

    public static AdManager getInstance() {
        return Holder.INSTANCE;
    }

    public synchronized void init() {
        if (AppContext.isAgreed() && AdEngine.Holder.INSTANCE.listener == null) {
            AdEngine.Holder.INSTANCE.listener = new AdConfigImpl();
        }
    }

    private static class Holder {
        static final AdManager INSTANCE = new AdManager();
    }
}
