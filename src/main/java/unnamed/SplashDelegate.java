package unnamed;

/**
 * What a splash page tells its base flow: whether it shows a splash ad.
 */
public interface SplashDelegate {
    boolean isSplashAdEnabled();
}
