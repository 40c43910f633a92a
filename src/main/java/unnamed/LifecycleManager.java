/*
 * Dispatches start, stop and destroy to the registered callbacks. Listeners are held weakly, so a
 * listener no longer referenced elsewhere drops out without removeListener.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class LifecycleManager implements LifecycleHost {
  public final Set<LifecycleCallback> lifecycles =
      Collections.newSetFromMap(new WeakHashMap<LifecycleCallback, Boolean>());
  public boolean isStarted;
  public boolean isDestroyed;

  @Override
  public void addListener(@NonNull LifecycleCallback listener) {
    lifecycles.add(listener);

    // A new listener is told the current state at once: destroyed takes priority over started, and
    // a host that never started, or has stopped, reports onStop.
    if (isDestroyed) {
      listener.onDestroy();
    } else if (isStarted) {
      listener.onStart();
    } else {
      listener.onStop();
    }
  }

  @Override
  public void removeListener(@NonNull LifecycleCallback listener) {
    lifecycles.remove(listener);
  }

  public void stop() {
    isStarted = false;
    for (LifecycleCallback lifecycle : CollectionUtils.getSnapshot(lifecycles)) {
      lifecycle.onStop();
    }
  }

  public void start() {
    isStarted = true;
    for (LifecycleCallback lifecycle : CollectionUtils.getSnapshot(lifecycles)) {
      lifecycle.onStart();
    }
  }

  public void destroy() {
    // The destroyed flag is never cleared, so any listener added later gets onDestroy right away.
    isDestroyed = true;
    for (LifecycleCallback lifecycle : CollectionUtils.getSnapshot(lifecycles)) {
      lifecycle.onDestroy();
    }
  }
}
