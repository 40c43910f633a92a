package unnamed;

/**
 * Full-screen video as the clean-process ad page shows it.
 */
public abstract class FullScreenAdHolder extends FullScreenLoadResult {
    public ProcessFullScreenListener eventListener;
}
