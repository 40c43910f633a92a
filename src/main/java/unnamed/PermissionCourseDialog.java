package unnamed;

import android.app.Activity;

import com.power.cjsddsx1o0n7.R;

/**
 * Explains why a permission is needed; its button asks for it again or opens the app's settings
 * page (PermissionClickListener), and the listener hears which.
 */
public class PermissionCourseDialog extends BaseDialog {

    public interface ResultListener {
        /**
         * success: the request was made or a settings page opened; viaSettings: the settings route.
         */
        void onResult(boolean success, boolean viaSettings);
    }

    public final Activity activity;
    /** The permission asked for. */
    public final String permission;
    /** Request code of the permission request or of the settings page. */
    public final int requestCode;
    public ResultListener listener;

    public PermissionCourseDialog(Activity activity, String permission, int requestCode, ResultListener listener) {
        super(activity, R.style.common_dialog);
        this.activity = activity;
        this.permission = permission;
        this.requestCode = requestCode;
        this.listener = listener;
        setContentView(R.layout.dialog_permission_course);
        findViewById(R.id.btn_permission_course_open).setOnClickListener(new PermissionClickListener(this));
    }
}
