package unnamed;

/**
 * Hands the queued events to the StatManager and sends them.
 */
public class FlushTask implements Runnable {

    public final PendingEventQueue queue;

    public FlushTask(PendingEventQueue queue) {
        this.queue = queue;
    }

    @Override
    public void run() {
        StatManagerImpl manager = (StatManagerImpl) StatManager.getInstance();
        manager.addAll(queue.drain());
        manager.flush();
    }
}
