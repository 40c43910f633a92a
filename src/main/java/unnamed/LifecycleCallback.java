/*
 * Receives start, stop and destroy notifications from a lifecycle host.
 */
package unnamed;

public interface LifecycleCallback {
    void onStart();

    void onStop();

    void onDestroy();
}
