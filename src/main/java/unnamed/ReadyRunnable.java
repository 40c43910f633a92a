package unnamed;

public class ReadyRunnable implements Runnable {
    public final AppInstallConfig owner;

    public ReadyRunnable(AppInstallConfig config) {
        owner = config;
    }

    @Override
    public void run() {

        // The flag is set before notifying, so anything notified already sees ready as true.
        owner.ready = true;
        AppInstallConfig.notifyReady(owner);
    }
}
