package unnamed;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric keeps static fields from one test to the next; before each test's application is
 * created this clears the process-wide state, so every test starts like a new process (otherwise
 * BatteryApplication throws "Global can't be init twice.").
 */
public class FreshProcessPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        AppContext.appInfo = null;
        AppStatusTracker.instance = null;
        AppInitializer.servicesStarted = false;
        AdEngine.Holder.INSTANCE.listener = null;
        ActivityTracker.INSTANCE.stack.clear();
        ActivityTracker.INSTANCE.startedCount = 0;
    }
}
