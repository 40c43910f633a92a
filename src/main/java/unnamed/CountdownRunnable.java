package unnamed;

/**
 * One countdown step: one second later the callback gets the remaining time less 1000 ms.
 */
public class CountdownRunnable implements Runnable {
    public final ResultCallback<Integer, Void> callback;
    public final int remainingMs;

    public CountdownRunnable(ResultCallback<Integer, Void> callback, int remainingMs) {
        this.callback = callback;
        this.remainingMs = remainingMs;
    }

    @Override
    public void run() {
        callback.apply(remainingMs - 1000);
    }
}
