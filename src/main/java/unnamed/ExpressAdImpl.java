package unnamed;

/**
 * Express ad as AdBridgeLoader shows it (the SDK adapter loads none).
 */
public abstract class ExpressAdImpl extends ExpressAd {
    public ExpressListener listener;
}
