package unnamed;

import android.content.Intent;

/**
 * Starts an activity from the application context, so a trigger can open a page while no page of
 * the app is in front.
 */
public class IntentLauncher {

    public static void launch(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            AppContext.context.startActivity(intent);
        } catch (RuntimeException e) {
            Logger.log("general_ad", "launch failed " + e);
        }
    }
}
