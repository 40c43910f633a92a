package unnamed;

import java.lang.reflect.Proxy;

/** Wraps a callback so that each call on it runs on the main thread. */
public class CallbackProxy {

    public interface Callback {
        void onResult(Object result);
    }

    public static Callback create(Callback target) {
        return (Callback) Proxy.newProxyInstance(Callback.class.getClassLoader(),
                new Class<?>[]{Callback.class}, new MainThreadInvocationHandler(target));
    }
}
