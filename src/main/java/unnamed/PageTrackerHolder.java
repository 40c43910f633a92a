package unnamed;

public class PageTrackerHolder {
    /** Set by AppInitializer after privacy consent. */
    public static PageTracker tracker;
}
