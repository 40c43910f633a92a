package unnamed;

/**
 * Queued after a fake click on the post ad: loads a fresh post ad for the next show.
 */
public class PostAdReloadTask implements Runnable {
    public final PostPopTrigger trigger;

    public PostAdReloadTask(PostPopTrigger trigger) {
        this.trigger = trigger;
    }

    @Override
    public void run() {
        trigger.loadPostAd(null);
    }
}
