package unnamed;

/**
 * The result pages mark themselves in AppInstallConfig only once its settings are ready.
 */
public class FlagChecker {
    public static boolean isEnabled() {
        return AppInstallConfig.Holder.INSTANCE.ready;
    }
}
