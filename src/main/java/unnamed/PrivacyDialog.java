package unnamed;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * The privacy question of the splash: what the panel shows and who gets the answer.
 */
public class PrivacyDialog {

    public final Builder builder;

    /** The second argument is unused (kept for the caller's form). */
    public PrivacyDialog(Builder builder, Object unused) {
        this.builder = builder;
    }

    public static class Builder {
        public Activity activity;
        /** Gets true once the user accepted (the code is stored first), false after a reject. */
        public ResultCallback<Boolean, Void> acceptPrivacyCallback;
        /** Optional, told when the user closes the panel without an answer. */
        public ResultCallback<Void, Void> cancelPrivacyCallback;
        /** Where the panel is shown. */
        public FrameLayout rootView;
        /** Stored as sp_accept_lds_privacy_code (prefs file "app") on accept. */
        public int requirePrivacyVersionCode;
        public int appIconResId;
        public int welcomeTxtResId;
        public int descTxtResId;
        public int acceptBtnColorResId;
        public int acceptBtnBgResId;
        public PrivacyGroup[] infoGroups;
        public PrivacyRejectHandler rejectHandler;
        public PrivacyCancelHandler cancelHandler;
    }
}
