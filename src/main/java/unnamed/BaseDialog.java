package unnamed;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the app's dialogs, shown with one of the app's dialog themes.
 */
public class BaseDialog extends Dialog {
    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
