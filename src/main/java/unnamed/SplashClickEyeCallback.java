/*
 * Listener that answers false to isSupportSplashClickEye. When the click-eye animation finishes,
 * it removes the floating container from its parent and drops the references held by the load
 * callback, the click-eye holder and SplashManager.
 */
package unnamed;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.ISplashClickEyeListener;

/**
 * 闪屏点睛动画结束后移除悬浮视图并清理引用
 */
public class SplashClickEyeCallback implements ISplashClickEyeListener {
    public final SplashClickEyeManager.AdLoadCallback listener;

    public SplashClickEyeCallback(SplashClickEyeHolder holder, SplashClickEyeManager.AdLoadCallback listener) {
        this.listener = listener;
    }

    @Override
    public boolean isSupportSplashClickEye(boolean support) {
        return false;
    }

    @Override
    public void onSplashClickEyeAnimationStart() {

    }

    @Override
    public void onSplashClickEyeAnimationFinish() {
        // The stored listener must be a SplashLoadCallback and the manager's holder a
        // SplashClickEyeHolder, or these casts throw ClassCastException.
        SplashLoadCallback callback = (SplashLoadCallback) listener;
        ViewGroup container = callback.host.clickEyeContainer;
        if (container != null) {
            ViewHelper.removeFromParent(container);
            callback.host.clickEyeContainer = null;
        }

        ((SplashClickEyeHolder) SplashClickEyeManager.Holder.get().holder).splashAd = null;

        SplashManager manager = SplashManager.getInstance();
        manager.clickEyeAd = null;
        manager.clickEyeView = null;
    }

}
