/*
 * Exercises the install-package dialog under Robolectric. It checks that the item's name and
 * description rows are bound into the dialog's views, and that a click arriving too soon after
 * another is ignored by the shared click throttle. It also checks that an accepted install click
 * deletes the trash file, stores a per-package timestamp in shared preferences and dismisses the
 * dialog.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.power.battery.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class InstallPkgDialogTest {

    @Test
    public void showsItemAndInstallDeletesTrashRecordsPackageAndIgnoresFastClicks() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        File apk = File.createTempFile("pkg", ".apk");
        InstallPkgItem item = new InstallPkgItem();
        item.appName = "My App";
        item.descs.add(new String[]{"Version", "1.0"});
        item.descs.add(new String[]{"Size", "3 MB"});
        item.trashInfo = new InstallPkgItem.TrashInfo();
        item.trashInfo.path = apk.getPath();
        item.trashInfo.packageName = "com.my.app";

        // Seeding the static last-click time this way lets the first click, the cancel, pass the
        // throttle. Static fields outlive a single dialog, so the value is reset here before
        // anything is clicked.
        ClickUtils.lastClickTime = -ClickUtils.MIN_INTERVAL;
        InstallPkgDialog dialog = new InstallPkgDialog(activity);
        dialog.setItem(item);
        dialog.show();
        assertEquals("My App", dialog.appNameView.getText().toString());
        // Two description pairs give two child rows. Row 1 holds the second pair, so its content
        // view shows "3 MB".
        assertEquals(2, dialog.descLayout.getChildCount());
        TextView value = dialog.descLayout.getChildAt(1).findViewById(R.id.tv_install_pkg_dialog_pkg_des_content);
        assertEquals("3 MB", value.getText().toString());

        dialog.findViewById(R.id.btn_cancel_install).performClick();
        // This click follows the cancel with no clock advance, so the throttle drops it and the
        // apk file is still there.
        dialog.findViewById(R.id.btn_install_pkg).performClick(); // too fast: ignored
        assertFalse(dialog.isShowing());
        assertTrue(apk.exists());

        dialog.show();
        // Moving the Robolectric clock forward one second puts the next click outside the throttle
        // interval.
        ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1));
        dialog.findViewById(R.id.btn_install_pkg).performClick();
        assertFalse(apk.exists());
        // The recorder's key is its prefix plus the package name. A value above the default 0
        // shows that a time was written.
        assertTrue(SharedPrefs.getLong(InstallPkgRecorder.KEY_PREFIX + "com.my.app", 0) > 0);
        assertFalse(dialog.isShowing());
    }
}
