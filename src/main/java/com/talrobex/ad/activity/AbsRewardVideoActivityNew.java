package com.talrobex.ad.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talrobex.ad.cache.AdBridgeLoader;
import com.talrobex.battery.business.ad.DeepCleanVideoActivity;
import com.talrobex.framework.base.BaseFrameActivity;
import com.power.cjsddsx1o0n7.R;

import unnamed.AdData;
import unnamed.AdListener;
import unnamed.AdLoadScheduler;
import unnamed.AdResult;
import unnamed.Logger;
import unnamed.RewardAdWrapper;
import unnamed.RewardVideoInteractionListener;

/**
 * Loads the reward ad for the "extra_ad_pos" position and shows it only while the page is resumed.
 * A result that arrives while paused is held in pendingRewardAd until onResume.
 */
public abstract class AbsRewardVideoActivityNew extends BaseFrameActivity {
    private static final long MIN_CLOSE_DURATION = 5000;//最短5秒后关闭页面
    private static final long PENDING_DELAY = 200;
    public String adPosition;
    public View rootView;
    public long startTime;
    public AdBridgeLoader adLoader;
    public TextView taskContentView;

    /**
     * Starts true, so a load that finishes before the first onResume is held instead of shown.
     */
    public boolean paused = true;
    public AdData rewardAd;
    public AdResult pendingRewardAd;

    public ImageView coinIcon;

    public int rewardState = -1;

    /**
     * Posted with a delay, so it may fire after destroy. Passing false makes it finish without
     * measuring the time again.
     */
    public final Runnable closeRunnable = new Runnable() {
        @Override
        public void run() {
            if (destroyed) {
                return;
            }
            closePage(false);
        }
    };

    public final Runnable showAdRunnable = new Runnable() {
        @Override
        public void run() {
            if (destroyed) {
                return;
            }
            onRewardVideoFinished(rewardAd);
        }
    };

    @Override
    public void onSafeCreate(Bundle savedInstanceState) {
        defaultStyleEnabled = false;
        currentActivity = this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(com.talrobex.ad.R.layout.activity_reward_video);
        taskContentView = findViewById(com.talrobex.ad.R.id.tv_reward_video_task_content);
        rootView = findViewById(com.talrobex.ad.R.id.root_view);
        coinIcon = findViewById(com.talrobex.ad.R.id.iv_icon_coin);
        // 深度清理页面的初始样式
        AbsRewardVideoActivityNew activity = (DeepCleanVideoActivity) this;
        activity.coinIcon.setImageResource(R.drawable.deep_clean_unlock_icon);
        activity.rootView.setBackgroundColor(-855638016);
        activity.taskContentView.setText(R.string.deep_clean_reward_video_loading_text);
        adPosition = getIntent().getStringExtra("extra_ad_pos");
        loadRewardVideo(adPosition);
    }

    /**
     * A timer close keeps the page up at least MIN_CLOSE_DURATION from startTime. For example,
     * 3200 ms elapsed reschedules closeRunnable after 1800 ms.
     */
    public void closePage(boolean fromTimer) {
        Logger.log("ad_log", "closePage: " + fromTimer);
        if (!fromTimer) {
            finish();
        } else {
            long duration = System.currentTimeMillis() - startTime;
            if (duration >= MIN_CLOSE_DURATION) {
                finish();
            } else {
                AdLoadScheduler.handler.postDelayed(closeRunnable, MIN_CLOSE_DURATION - duration);
            }
        }
    }

    /**
     * autoShow is false, so this class decides when to show, based on paused.
     */
    public void loadRewardVideo(final String posId) {
        AdBridgeLoader.Builder builder = new AdBridgeLoader.Builder();
        builder.posId = posId;
        builder.autoShow = false;
        builder.autoRefresh = false;
        builder.context = this;
        builder.activity = this;
        builder.container = null;
        builder.cacheConfig = null;
        builder.callback = new AdListener<AdData>() {
            @Override
            public void onAdLoaded(AdData data) {
                // Only an AdResult can be shown. Any other type is reported as a failure with code
                // 0. The load timeout is cancelled first.
                if (data instanceof AdResult) {
                    Logger.log("ad_log", "load reward video succeed, source = " + data.source);
                    AdLoadScheduler.mainHandler.removeCallbacks(((DeepCleanVideoActivity) AbsRewardVideoActivityNew.this).timeoutRunnable);
                    AdResult ad = (AdResult) data;
                    //未关闭
                    if (!destroyed) {
                        if (paused) {
                            pendingRewardAd = ad;
                        } else {
                            ((RewardAdWrapper) ad).interactionListener = new RewardVideoInteractionListener(AbsRewardVideoActivityNew.this);
                            ad.show(AbsRewardVideoActivityNew.this);
                        }
                    }
                } else {
                    onRewardLoadFailed(null, 0, "数据类型异常");
                }
            }

            @Override
            public void onAdError(int code, String msg) {
                onRewardLoadFailed(null, code, msg);
            }
        };
        builder.listener = null;
        adLoader = builder.build();
        // The loader and startTime are set before the empty-id check, so adLoader is non-null in
        // onDestroy even when nothing loads. An empty id gets no callback.
        startTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(posId)) {
            Logger.log("ad_log", "data error: " + posId);
            return;
        }
        Logger.log("ad_log", "try load reward video: " + posId);
        AdLoadScheduler.execute(adLoader);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending delayed close so finish is not called after destroy.
        AdLoadScheduler.handler.removeCallbacks(closeRunnable);
        adLoader.onDestroy();
        adLoader = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // The delay plus the paused re-check keeps the ad from showing if the page pauses again
        // right away. The held ad is cleared either way, so it is dropped in that case.
        AdLoadScheduler.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AdResult ad = pendingRewardAd;
                if (ad != null && !paused) {
                    ((RewardAdWrapper) ad).interactionListener = new RewardVideoInteractionListener(AbsRewardVideoActivityNew.this);
                    ad.show(AbsRewardVideoActivityNew.this);
                }
                pendingRewardAd = null;
            }
        }, PENDING_DELAY);
    }

    public abstract void onRewardVideoFinished(@Nullable AdData ad);

    public abstract void onRewardLoadFailed(@Nullable AdData data, int errorCode, String errorMsg);

    public abstract void onRewardPlayError(AdData ad, String message);
}
