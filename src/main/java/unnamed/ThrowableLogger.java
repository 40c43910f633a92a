package unnamed;

import io.reactivex.plugins.RxJavaPlugins;

/** Errors that can no longer reach an observer go to the global RxJava error handler. */
public class ThrowableLogger {
    public static void onError(Throwable t) {
        RxJavaPlugins.onError(t);
    }
}
