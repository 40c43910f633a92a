/*
 * Reward-video page that unlocks deep clean, built on BaseRewardVideoActivity. Closing passes
 * resultCode to setResult. If 5000 ms pass after loading starts, the page gives up with code 1001.
 * finish opens DeepClearActivity only when the code is 1000. createLaunchIntent decides whether
 * the video is needed at all.
 */
package com.talrobex.battery.business.ad;

import android.content.Intent;
import android.os.SystemClock;

import com.talrobex.battery.business.clean.DeepClearActivity;
import com.talrobex.framework.statist.GuideStatistBean;
import com.power.cjsddsx1o0n7.R;

import unnamed.AdLoadScheduler;
import unnamed.AppContext;
import unnamed.GuideStatisticsRecorder;

/**
 * <pre>
 *     desc   : 深度清理解锁按钮对应的广告Activity
 * </pre>
 */
public class DeepCleanVideoActivity extends BaseRewardVideoActivity {
    /**
     * Stays 0 until set. The timeout and play errors set it to 1001, and only 1000 leads on to
     * DeepClearActivity.
     */
    public int resultCode = 0;

    @Override
    public void closePage(boolean errorClose) {
        // The result is set before super.closePage so it is in place when the page closes.
        setResult(resultCode);
        super.closePage(errorClose);
    }

    @Override
    public void loadRewardVideo(String posId) {
        // The timeout is posted before the load starts, so a slow load still ends the page after
        // 5000 ms.
        AdLoadScheduler.mainHandler.postDelayed(timeoutRunnable, 5000);
        super.loadRewardVideo(posId);
    }

    public final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // The destroyed check keeps a late timeout from touching a page that is already gone.
            if (destroyed) {
                return;
            }
            resultCode = 1001;
            closePage(false);
        }
    };

    /**
     * Goes straight to DeepClearActivity when no unlock is needed. Returns null, after a toast,
     * when the network is down. Otherwise it returns this page with the unlock ad position, so
     * callers must handle null.
     */
    public static Intent createLaunchIntent() {
        if (!DeepClearActivity.needUnlock()) {
            return new Intent(AppContext.application, DeepClearActivity.class);
        }
        if (!AppContext.isNetworkAvailable()) {
            AppContext.showToast(R.string.network_error);
            return null;
        }
        Intent videoIntent = new Intent(AppContext.application, DeepCleanVideoActivity.class);
        videoIntent.putExtra("extra_ad_pos", "unlock_deep_clean_ad");
        return videoIntent;
    }

    @Override
    public void onResume() {
        super.onResume();
        GuideStatisticsRecorder.getInstance().record(new GuideStatistBean("adshow_full", adPosition, "", "TIME_PAGE_SHOW", SystemClock.elapsedRealtime()));
    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    @Override
    public void finish() {
        // Only resultCode 1000 opens the clean page; every other code just closes this page.
        if (resultCode == 1000) {
            startActivity(DeepClearActivity.createIntent());
        }
        super.finish();
    }
}
