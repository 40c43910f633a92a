package com.talrobex.battery.home;

import android.content.Intent;
import android.os.Bundle;

import com.power.cjsddsx1o0n7.R;
import com.talrobex.battery.business.ad.TabSwitchAdManager;
import com.talrobex.framework.base.BaseFrameActivity;

import unnamed.AppContext;

/**
 * Home page. isAlive is true while an instance exists, so a new splash can close at once.
 */
public class MainActivity extends BaseFrameActivity {

    public static boolean isAlive;

    public static Intent getLaunchIntent() {
        return new Intent(AppContext.application, MainActivity.class);
    }

    @Override
    public void onSafeCreate(Bundle savedInstanceState) {
        isAlive = true;
        setContentView(R.layout.activity_home_main);
        getLifecycle().addObserver(TabSwitchAdManager.SingletonHolder.INSTANCE);
    }

    @Override
    protected void onDestroy() {
        isAlive = false;
        super.onDestroy();
    }
}
