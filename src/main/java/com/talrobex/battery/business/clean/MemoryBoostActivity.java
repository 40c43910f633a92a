package com.talrobex.battery.business.clean;

import android.content.Intent;
import android.os.Bundle;

import com.power.cjsddsx1o0n7.R;
import com.talrobex.framework.base.BaseFrameActivity;

import unnamed.AppContext;

/**
 * Memory boost page, opened over the home page after the first splash.
 */
public class MemoryBoostActivity extends BaseFrameActivity {

    public static Intent getLaunchIntent() {
        return new Intent(AppContext.application, MemoryBoostActivity.class);
    }

    @Override
    public void onSafeCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_memory_boost);
    }
}
