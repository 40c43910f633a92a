/*
 * Immutable build identity set once at construction; its channel feeds AppEnvironment's channel
 * settings and its package name the certificate prefix.
 */
package unnamed;

/**
 * Build identity of the app.
 */
public class AppInfo {

    public final int version;
    public final String versionName;
    public final String packageName;
    public final String channel;
    public final String appName;
    /** Non-zero for builds that need no privacy consent. */
    public final int privacyFreeFlag;

    public AppInfo(int version, String versionName, String packageName, String channel, String appName, int privacyFreeFlag) {
        this.version = version;
        this.versionName = versionName;
        this.packageName = packageName;
        this.channel = channel;
        this.appName = appName;
        this.privacyFreeFlag = privacyFreeFlag;
    }

    /**
     * Only an exact 0 keeps the privacy check; 2 or -1 skip it just as 1 does.
     */
    public boolean skipPrivacyCheck() {
        return privacyFreeFlag != 0;
    }
}
