package unnamed;

/**
 * One SDK ad unit of a waterfall group: which SDK, its id and its price.
 */
public class AdUnit {
    public final int sdk;
    public final String id;
    public int cpm;

    public AdUnit(int sdk, String id) {
        this.sdk = sdk;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return sdk + ":" + id + ":" + cpm;
    }
}
