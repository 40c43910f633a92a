package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs ad loaders off the UI thread and owns the main-looper handler their results and timeouts
 * are posted on.
 */
public class AdLoadScheduler {

    public static final Handler handler = new Handler(Looper.getMainLooper());
    /** The same Handler as handler: a runnable posted under one name is removed under the other. */
    public static final Handler mainHandler = handler;

    public static final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "ad-load");
        t.setDaemon(true);
        return t;
    });

    /** Runs the loader on the ad thread. */
    public static void execute(Runnable loader) {
        executor.execute(loader);
    }

    /** Runs r on the UI thread: now when already on it, else posted. */
    public static void runOnUiThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            handler.post(r);
        }
    }
}
