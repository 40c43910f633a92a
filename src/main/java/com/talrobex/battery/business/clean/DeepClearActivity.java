package com.talrobex.battery.business.clean;

import android.content.Intent;
import android.os.Bundle;

import com.power.cjsddsx1o0n7.R;
import com.talrobex.framework.base.BaseFrameActivity;

import unnamed.AdCacheManager;
import unnamed.AdRule;
import unnamed.AppContext;

/**
 * Deep clean page. It is unlocked by a reward video while the unlock position has an enabled ad rule.
 */
public class DeepClearActivity extends BaseFrameActivity {

    public static boolean needUnlock() {
        AdRule rule = AdCacheManager.Holder.INSTANCE.getPostConfig("unlock_deep_clean_ad");
        return rule != null && rule.isEnabled();
    }

    public static Intent createIntent() {
        return new Intent(AppContext.application, DeepClearActivity.class);
    }

    @Override
    public void onSafeCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_deep_clear);
    }
}
