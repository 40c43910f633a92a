package unnamed;

/**
 * Sends the current page's enter and leave events.
 */
public class PageReporter {

    public void report(boolean enter) {
        PageTracker.Page page = PageTracker.currentPage;
        if (page == null) {
            return;
        }
        String name = page.name.substring(page.name.lastIndexOf('.') + 1);
        EventTracker.getInstance().track("page", enter ? "enter_" + name : "leave_" + name);
    }
}
