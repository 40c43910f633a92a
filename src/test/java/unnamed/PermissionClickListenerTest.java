/*
 * Tests the permission help dialog's open button. When the system says to show a rationale, the
 * button asks for the permission again with the given request code. Otherwise it opens the
 * app-details settings screen for a result, but only if some activity resolves that intent. Each
 * click dismisses the dialog and reports two booleans, recorded as "success,viaSettings".
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.power.cjsddsx1o0n7.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionClickListenerTest {
    static final String CAMERA = "android.permission.CAMERA";
    /**
     * Results accumulate across every show call in one test, which is why the second test expects
     * two entries.
     */
    List<String> results = new ArrayList<>();

    /**
     * Opens the dialog, clicks the open button and asserts the dialog is closed, whichever path
     * the click takes.
     */
    PermissionCourseDialog show(Activity activity) {
        PermissionCourseDialog dialog = new PermissionCourseDialog(activity, CAMERA, 100,
                (success, viaSettings) -> results.add(success + "," + viaSettings));
        dialog.show();
        dialog.findViewById(R.id.btn_permission_course_open).performClick();
        assertFalse(dialog.isShowing());
        return dialog;
    }

    @Test
    public void withRationaleTheButtonRequestsThePermissionAgain() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        show(activity);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertEquals(CAMERA, request.requestedPermissions[0]);
        // The rationale path reports success without going through settings.
        assertEquals("[true,false]", results.toString());
    }

    @Test
    public void withoutRationaleTheButtonOpensTheSettingsPageWhenOneResolves() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Per the inline note, setting up the activity already queues a started activity. Clearing
        // it means the later checks see only what the dialog starts.
        shadowOf(activity).clearNextStartedActivities(); // the app's hot-start splash
        show(activity);
        // No activity resolves the details intent yet, so nothing is started and the listener
        // receives false,true.
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());

        Intent settings = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                Uri.fromParts("package", activity.getPackageName(), null));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.settings";
        info.activityInfo.name = "AppDetails";
        // Registering a resolver for the exact details intent (action plus package URI) makes the
        // next click start it with request code 100 and report true,true.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(settings, info);
        show(activity);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(100, started.requestCode);
        assertEquals(settings.getData(), started.intent.getData());
        assertEquals("[false,true, true,true]", results.toString());
    }
}
