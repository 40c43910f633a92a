package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Shows a closed splash ad as the click-eye window: the ad view, shrunk to a third of the screen,
 * in the bottom-right corner of the page's decor view.
 */
public class SplashClickEyeHolder {

    /** The ad in the click-eye window, cleared when its animation finishes. */
    public SplashLoadResult splashAd;
    public ImageView backgroundView;
    /** The container of the click-eye window, removed when it finishes (SplashClickEyeCallback). */
    public ViewGroup clickEyeContainer;

    public void showClickEye(SplashLoadResult ad, View adView, View decorView) {
        if (!(decorView instanceof ViewGroup)) {
            return;
        }
        splashAd = ad;
        SplashManager.getInstance().clickEyeAd = ad;
        SplashManager.getInstance().clickEyeView = adView;
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                Math.max(1, decorView.getWidth() / 3), Math.max(1, decorView.getHeight() / 3),
                Gravity.BOTTOM | Gravity.END);
        clickEyeContainer = new FrameLayout(decorView.getContext());
        clickEyeContainer.addView(adView);
        ((ViewGroup) decorView).addView(clickEyeContainer, lp);
        // Tapping the window ends it: the callback removes the container and clears the click-eye state.
        SplashClickEyeCallback callback = new SplashClickEyeCallback(this, new SplashLoadCallback(this));
        callback.onSplashClickEyeAnimationStart();
        clickEyeContainer.setOnClickListener(v -> callback.onSplashClickEyeAnimationFinish());
    }

    /** The splash background shown behind the window while it shrinks. */
    public void setBackgroundView(ImageView view) {
        backgroundView = view;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
