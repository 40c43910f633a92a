package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Native (feed) ad. show renders its view and hands it to the listener, which places it.
 */
public abstract class NativeLoadResult extends AdData {
    public NativeListener listener;
    /** The rendered view, once shown. */
    public View adView;

    protected NativeLoadResult(String adTypeName) {
        super(adTypeName);
    }

    public void setListener(NativeListener listener) {
        this.listener = listener;
    }

    public abstract void show(Activity activity);
}
