package unnamed;

/**
 * Keeps the splash click-eye state between the splash page and the page under it.
 */
public class SplashClickEyeManager {

    /** A splash ad load callback that a click-eye window stays bound to. */
    public interface AdLoadCallback {
    }

    public static class Holder {
        public static final Holder INSTANCE = new Holder();
        /** The SplashClickEyeHolder that shows the click-eye window. */
        public Object holder = new SplashClickEyeHolder();

        public static Holder get() {
            return INSTANCE;
        }
    }
}
