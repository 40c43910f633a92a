package unnamed;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talrobex.ad.AdTestActivity;

/**
 * Result of the ad test page's request: the ad is shown by kind in the page's banner container
 * (full-screen kinds over the page), a failure as its code and message there.
 */
public class AdLoadCallback implements AdListener<AdData> {
    public final AdTestActivity activity;

    public AdLoadCallback(AdTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(AdData ad) {
        FrameLayout container = activity.bannerContainer;
        if (activity.isFinishing() || container == null) {
            return;
        }
        container.removeAllViews();
        if (ad instanceof NativeLoadResult) {
            NativeLoadResult nativeAd = (NativeLoadResult) ad;
            nativeAd.show(activity);
            if (nativeAd.adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) nativeAd.adView.getParent()).removeView(nativeAd.adView);
            }
            container.addView(nativeAd.adView);
        } else if (ad instanceof SplashLoadResult) {
            ((SplashLoadResult) ad).show(activity, container);
        } else if (ad instanceof AdShowable) {
            ((AdShowable) ad).showAd(activity);
        } else if (ad instanceof AdResult) {
            ((AdResult) ad).show(activity);
        } else if (ad instanceof FullScreenLoadResult) {
            ((FullScreenLoadResult) ad).show(activity);
        } else if (ad instanceof ExpressAd) {
            ((ExpressAd) ad).attachTo(activity);
        }
    }

    @Override
    public void onError(int code, String msg) {
        FrameLayout container = activity.bannerContainer;
        if (container == null) {
            return;
        }
        container.removeAllViews();
        TextView text = new TextView(activity);
        text.setText(code + ": " + msg);
        container.addView(text);
    }
}
