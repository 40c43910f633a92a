package unnamed;

/**
 * Time spent on a page, reported once per report() as "<source>_stay_<seconds>" under the page.
 */
public class PageStatistic {
    public final String page;
    public final String source;
    public long startTime;

    public PageStatistic(String page, String source) {
        this.page = page;
        this.source = source;
    }

    public void report() {
        long seconds = (System.currentTimeMillis() - startTime) / 1000;
        EventTracker.getInstance().track(page, source + "_stay_" + seconds);
    }
}
