/*
 * Click handler for a permission guide dialog. When the system says a rationale should be shown,
 * the permission is requested again and the listener gets (true, false). Otherwise the handler
 * opens the app's system details page and reports (success, true), where success says whether that
 * page could be opened. The dialog is dismissed in both cases.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.app.ActivityCompat;

public class PermissionClickListener implements View.OnClickListener {

  public final PermissionCourseDialog dialog;

  public PermissionClickListener(PermissionCourseDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    boolean showRationale =
        ActivityCompat.shouldShowRequestPermissionRationale(dialog.activity, dialog.permission);
    boolean success = false;

    if (showRationale) {
      ActivityCompat.requestPermissions(dialog.activity, new String[]{dialog.permission},
          dialog.requestCode);
      if (dialog.listener != null) {
        dialog.listener.onResult(true, false);
      }
    } else {
      Activity activity = dialog.activity;
      // 跳转到系统设置中的应用详情页
      Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
      intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
      // resolveActivity returns null when nothing can handle the intent. Skipping the start then
      // avoids the exception startActivityForResult would throw.
      if (intent.resolveActivity(activity.getPackageManager()) != null) {
        activity.startActivityForResult(intent, dialog.requestCode);
        success = true;
      }
      if (dialog.listener != null) {
        dialog.listener.onResult(success, true);
      }
    }
    dialog.dismiss();
  }
}
