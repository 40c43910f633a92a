package unnamed;

/**
 * Runs on the trigger scheduler when the post page shows: the post trigger uses up one left time.
 */
public class PostAdConfigTask implements Runnable {
    public final AdTrigger trigger;

    public PostAdConfigTask(AdTrigger trigger) {
        this.trigger = trigger;
    }

    @Override
    public void run() {
        trigger.consumeTimes();
    }
}
