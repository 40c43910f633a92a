/*
 * Dynamic-proxy handler that reposts every call on the proxy to target on the main looper. invoke
 * returns null at once, before target runs, so it fits only void methods. Exceptions thrown by
 * target are printed, not rethrown to the caller.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 用于确保回调或事件通知在主线程执行
 */
public class MainThreadInvocationHandler implements InvocationHandler {
  public final CallbackProxy.Callback target;

  public MainThreadInvocationHandler(CallbackProxy.Callback target) {
    this.target = target;
  }

  @Override
  public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
    Runnable r = new Runnable() {
      @Override
      public void run() {
        try {
          method.invoke(target, args);
        } catch (IllegalAccessException e) {
          e.printStackTrace();
        } catch (InvocationTargetException e) {
          e.printStackTrace();
        }
      }
    };

    // The shared main handler is created on first use and reused afterwards.
    if (AppContext.mainHandler == null) {
      AppContext.mainHandler = new Handler(Looper.getMainLooper());
    }
    AppContext.mainHandler.post(r);
    return null;
  }
}
