package unnamed;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

/**
 * Page-view tracking: the page shown now, where it came from and how long it stayed.
 */
public class PageTracker {

    public static Page currentPage;
    /** Name of the page left last. */
    public static String referrer = "";
    /** Hashes of pages restored from saved state; their next enter is not new. */
    public static final Set<Integer> restoredHashes = new HashSet<>();
    public static boolean autoReport = true;

    public PageReporter reporter = new PageReporter();

    public static class Page {
        public final String name;
        public final String extra;
        public final long startTime;
        public final String referrer;
        public int newEnter;
        public long duration;

        public Page(String name, String extra, long startTime, String referrer) {
            this.name = name;
            this.extra = extra;
            this.startTime = startTime;
            this.referrer = referrer;
        }
    }

    public static Page createPage(String name, String extra, long startTime, String referrer) {
        return new Page(name, extra, startTime, referrer);
    }

    public void onActivityPaused(Activity activity) {
        Page page = currentPage;
        if (page == null) {
            return;
        }
        page.duration = System.currentTimeMillis() - page.startTime;
        referrer = page.name;
        if (reporter != null && autoReport) {
            reporter.report(false);
        }
    }
}
