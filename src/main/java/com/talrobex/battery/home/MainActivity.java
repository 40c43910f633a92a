/*
 * The home page. The static isAlive flag records whether it exists. It registers
 * TabSwitchAdManager's single instance as a lifecycle observer and wires the bottom tab bar so
 * that each tab tap calls that manager's onTabSwitch.
 */
package com.talrobex.battery.home;

import android.content.Intent;
import android.os.Bundle;

import com.power.cjsddsx1o0n7.R;
import com.talrobex.battery.business.ad.TabSwitchAdManager;
import com.talrobex.battery.home.view.MainTabSelector;
import com.talrobex.framework.base.BaseFrameActivity;

import unnamed.AppContext;
import unnamed.TabSelectionHolder;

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
        // Set first in onSafeCreate; if a later step throws, the base class finishes the page and
        // onDestroy clears the flag again.
        isAlive = true;
        setContentView(R.layout.activity_home_main);
        getLifecycle().addObserver(TabSwitchAdManager.SingletonHolder.INSTANCE);
        TabSelectionHolder tabs = new TabSelectionHolder();
        // The tab's event id and presence are ignored, so every tap is handled the same way.
        tabs.listener = (tabEventId, isPresent) -> TabSwitchAdManager.SingletonHolder.INSTANCE.onTabSwitch(this);
        ((MainTabSelector) findViewById(R.id.main_tab_selector)).bind(tabs);
    }

    @Override
    protected void onDestroy() {
        isAlive = false;
        super.onDestroy();
    }
}
