package com.talrobex.ad;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talrobex.framework.base.BaseFrameActivity;

import unnamed.AdEngine;
import unnamed.AdLoadCallback;
import unnamed.AdRequestParam;
import unnamed.AppContext;

/**
 * Test screen whose only action is the reload button; no ad request is made until it is tapped.
 */
public class AdTestActivity extends BaseFrameActivity {

    public FrameLayout bannerContainer;

    @Override
    public void onSafeCreate(Bundle savedInstanceState) {
        defaultStyleEnabled = false;
        currentActivity = this;
        setContentView(R.layout.activity_ad_test);
        LinearLayout feedWrapper = findViewById(R.id.feed_wrapper);
        FrameLayout splashAdWrapper = findViewById(R.id.splash_ad_wrapper);
        bannerContainer = findViewById(R.id.banner1);
        FrameLayout bannerContainer2 = findViewById(R.id.banner2);

        // Each tap sends a new request through loadTestAd.
        findViewById(R.id.reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTestAd(AdTestActivity.this);
            }
        });
    }

    /**
     * The request is built from the application context. The activity is only handed to the
     * callback that receives the result.
     */
    public static void loadTestAd(AdTestActivity activity) {
        AdRequestParam param = new AdRequestParam(AppContext.application, null);
        AdRequestParam.setType(param, 1);
        AdRequestParam.setPosId(param, "948277724");
        AdRequestParam.setWidth(param, 0);
        AdRequestParam.setHeight(param, 0);
        AdRequestParam.setSceneName(param, "stream");
        AdRequestParam.setMuted(param, false);
        AdRequestParam.setExtra(param, null);
        AdEngine.Holder.INSTANCE.load(param, new AdLoadCallback(activity));
    }
}
