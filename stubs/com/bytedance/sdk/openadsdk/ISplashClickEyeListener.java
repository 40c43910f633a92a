// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): the splash click-eye (floating window) listener.
package com.bytedance.sdk.openadsdk;

public interface ISplashClickEyeListener {
    boolean isSupportSplashClickEye(boolean support);

    void onSplashClickEyeAnimationStart();

    void onSplashClickEyeAnimationFinish();
}
