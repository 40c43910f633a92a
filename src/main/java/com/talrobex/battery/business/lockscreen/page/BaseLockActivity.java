package com.talrobex.battery.business.lockscreen.page;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the pages shown over the lock screen.
 */
public abstract class BaseLockActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowWhenLocked(true);
    }
}
