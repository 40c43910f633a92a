package unnamed;

/**
 * Holds the ad bound to a view (ModelBinder sets it when a load succeeds).
 */
public class AdPresenter {
    public AdData adData;
}
