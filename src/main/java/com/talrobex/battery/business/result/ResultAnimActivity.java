package com.talrobex.battery.business.result;

import android.widget.FrameLayout;

import com.power.cjsddsx1o0n7.R;

/**
 * The result animation page of the clean functions, with the completion banner at its bottom.
 */
public class ResultAnimActivity extends BaseResultAnimActivity {

    @Override
    public void onResultReady() {
    }

    @Override
    public FrameLayout getBannerContainer() {
        return findViewById(R.id.fl_result_banner);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_result_anim;
    }
}
