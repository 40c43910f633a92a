package unnamed;

/**
 * Full-screen video as AdBridgeLoader and the post-ad page show it (the SDK adapter loads none).
 */
public abstract class FullScreenAdImpl extends FullScreenAdHolder {
    public FullScreenListener listener;
    public SecondAdShowListener showListener;
}
