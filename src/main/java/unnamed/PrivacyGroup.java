package unnamed;

/**
 * One row of the privacy panel: an icon with a title and what the app uses it for.
 */
public class PrivacyGroup {
    public final int iconResId;
    public final int titleResId;
    public final int descResId;

    public PrivacyGroup(int iconResId, int titleResId, int descResId) {
        this.iconResId = iconResId;
        this.titleResId = titleResId;
        this.descResId = descResId;
    }
}
