package unnamed;

/** Tells its listeners when it starts, stops and is destroyed. */
public interface LifecycleHost {
    void addListener(LifecycleCallback listener);

    void removeListener(LifecycleCallback listener);
}
