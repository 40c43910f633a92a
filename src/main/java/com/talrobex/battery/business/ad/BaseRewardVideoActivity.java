/*
 * Shared reward-video behaviour for the deep-clean unlock page, built on
 * AbsRewardVideoActivityNew's callbacks. Load failures are logged, shown as a toast and tracked.
 * On a play error, the ad SDK's own player activity is finished if it is on top, and the page
 * closes with result code 1001. The finish and play-error paths cast this to
 * DeepCleanVideoActivity to call its closePage and set its resultCode. Muting and skipping are
 * both turned off.
 */
package com.talrobex.battery.business.ad;

import android.app.Activity;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity;
import com.kwad.sdk.api.proxy.app.KsRewardVideoActivity;
import com.talrobex.ad.activity.AbsRewardVideoActivityNew;
import com.power.cjsddsx1o0n7.R;
import com.qq.e.ads.PortraitADActivity;

import java.lang.ref.WeakReference;
import java.util.Locale;

import unnamed.AdData;
import unnamed.AdUtils;
import unnamed.AppContext;
import unnamed.AppStatusTracker;
import unnamed.EventTracker;
import unnamed.Logger;
import unnamed.RewardVideoCallback;

/**
 * <pre>
 *     desc   : 广告基类
 * </pre>
 */
public abstract class BaseRewardVideoActivity extends AbsRewardVideoActivityNew implements RewardVideoCallback {
    /**
     * Hidden when playback fails; nothing happens when it is null.
     */
    public View overlayView;

    @Override
    public void onRewardLoadFailed(AdData data, int errorCode, String errorMessage) {
        Logger.log("ad_log", "load reward video failed,errorCode = " + errorCode + ",errorMessage: " + errorMessage);
        if (data != null) {
            Logger.log("ad_log", "load reward video failed, source = " + data.sdk + ", errorCode = " + errorCode + ",errorMessage: " + errorMessage);
        }
        // The toast always shows, but the event is tracked only with data. For example, SDK name N
        // and code 3 give "excitation_N_fail_3".
        AppContext.showToast(R.string.deep_clean_unlock_fail);
        if (data != null) {
            EventTracker.getInstance().track("deepclean_ad", String.format(Locale.getDefault(), "excitation_%s_fail_%d", AdUtils.getSdkName(data.sdk), errorCode));
        }
    }

    @Override
    public boolean isMuted() {
        return false;
    }

    @Override
    public boolean canSkipAd() {
        return false;
    }

    @Override
    public void onRewardVideoFinished(@Nullable AdData data) {
        ((DeepCleanVideoActivity) this).closePage(false);
    }

    @CallSuper
    @Override
    public void onRewardPlayError(AdData data, String errorMessage) {
        // Unlike onRewardLoadFailed, this path requires data to be non-null.
        Logger.log("ad_log", "reward video error, source = " + data.sdk + ",errorMessage: " + errorMessage);
        if (overlayView != null) {
            overlayView.setVisibility(View.GONE);
        }
        int sdk = data.sdk;
        // 中止广告activity
        WeakReference<Activity> stackTopActivity = AppStatusTracker.getInstance().currentActivity;
        if (stackTopActivity != null && stackTopActivity.get() != null) {
            String activityClassName = getActivityClassName(sdk);
            // For an unknown sdk the name is "", and "".contains of a non-empty class name is
            // false, so nothing is finished.
            if (activityClassName.contains(stackTopActivity.get().getClass().getName())) {
                // A failing finish is ignored so that this page still closes below.
                try {
                    stackTopActivity.get().finish();
                } catch (Exception ignore) {
                }
            }
        }
        DeepCleanVideoActivity activity = (DeepCleanVideoActivity) this;
        // closePage in the subclass passes 1001 to setResult before closing with errorClose true.
        activity.resultCode = 1001;
        activity.closePage(true);
        // The error code in this event is always 0, e.g. "excitation_N_fail_0".
        EventTracker.getInstance().track("deepclean_ad", String.format(Locale.getDefault(), "excitation_%s_fail_%d", AdUtils.getSdkName(data.sdk), 0));
    }

    /**
     * Maps an sdk id to the portrait player activity that SDK launches: ids 1, 2 and 4 map to SDK
     * activity classes, and any other id returns an empty string.
     */
    public final String getActivityClassName(int sdk) {
        switch (sdk) {
            case 2:
                return PortraitADActivity.class.getName();
            case 1:
                return Stub_Standard_Portrait_Activity.class.getName();
            case 4:
                return KsRewardVideoActivity.class.getName();
            default:
                return "";
        }
    }
}
