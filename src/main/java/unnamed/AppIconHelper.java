package unnamed;

import android.content.Intent;

/**
 * Whether the app's launcher icon has been hidden (its launcher page disabled).
 */
public class AppIconHelper {

    public static boolean isIconHidden() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(AppContext.context.getPackageName());
        return AppContext.context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
