/*
 * Shows the usage-access guide and counts and timestamps each showing in SharedPrefs. It then
 * passes the caller's extras on to CleanProcessAdActivity, with the result page as the next page.
 * Three paths continue the flow, and each ends in goToProcessAd: coming back from the system
 * settings screen (tracked by settingsOpened and checked in onResume), a failed attempt to open
 * that screen, or the back key.
 */
package com.talrobex.battery.business.result;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.power.cjsddsx1o0n7.R;
import com.talrobex.battery.business.ad.CleanProcessAdActivity;
import com.talrobex.framework.base.BaseFrameActivity;

import unnamed.SharedPrefs;

/**
 * Asks for the app-usage permission after a clean, then continues to the process ad page and the
 * result page. Each showing counts towards the guide limit and stamps the guide date.
 */
public class FunctionGuideActivity extends BaseFrameActivity {
    public Bundle extras;
    public boolean settingsOpened;

    /**
     * The guide is started for a result, so the calling activity gets requestCode back when this
     * page finishes.
     */
    public static void start(Activity activity, int requestCode, Bundle extras) {
        Intent intent = new Intent(activity, FunctionGuideActivity.class);
        intent.putExtras(extras);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onSafeCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_function_guide);
        // An empty bundle is used when the intent has no extras, so goToProcessAd can always add
        // its two keys.
        extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        // The count is read, increased and written back: a stored 2 becomes 3, and a missing key
        // counts up from 0.
        SharedPrefs.putInt("sp_key_app_use_permission_guide_time", SharedPrefs.getInt("sp_key_app_use_permission_guide_time", 0) + 1, null);
        SharedPrefs.putLong("sp_key_app_use_permission_guide_date", System.currentTimeMillis(), null);
        findViewById(R.id.tv_guide_open).setOnClickListener(v -> {
            try {
                startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
                // The flag is set only after startActivity returns. When no screen handles the
                // action, the catch continues at once and the flag stays false.
                settingsOpened = true;
            } catch (Exception e) {
                goToProcessAd();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from the settings screen, the flow goes on.
        if (settingsOpened) {
            goToProcessAd();
        }
    }

    @Override
    public void onBackPressed() {
        goToProcessAd();
    }

    public final void goToProcessAd() {
        // The next page and the stat prefix are written into the same extras that arrived, so the
        // caller's keys reach the ad page unchanged; finish then takes this guide off the back
        // stack.
        extras.putString("extra_next_page_name", CleanResultActivity.class.getName());
        extras.putString("extra_stat_prefix", "animation_done");
        startActivity(CleanProcessAdActivity.newIntent(this, extras));
        finish();
    }
}
