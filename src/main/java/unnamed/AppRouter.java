package unnamed;

import android.content.Context;
import android.content.Intent;

import com.talrobex.function.mm.ui.BaseGeneralPostActivity;

/**
 * Hook between the pop pages and the app: the intents they open and the app's settings.
 */
public class AppRouter {

    public final Router router = new Router();
    public final Settings settings = new Settings();

    public static class Holder {
        public static final AppRouter instance = new AppRouter();
    }

    public Router router() {
        return router;
    }

    public Settings getSettings() {
        return settings;
    }

    public static class Router {

        /** The post-ad page a trigger opens. */
        public Intent getTriggerIntent() {
            return new Intent(AppContext.context, BaseGeneralPostActivity.class);
        }

        /** The app's own entry (its launcher page), or null when it has none. */
        public Intent getIntent(Context context) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            return intent;
        }
    }

    public static class Settings {

        /** Whether the pop ads may report their show per trigger type (pref "outer_ad_report"). */
        public boolean isEnabled() {
            return SharedPrefs.getBoolean("outer_ad_report", true);
        }
    }
}
