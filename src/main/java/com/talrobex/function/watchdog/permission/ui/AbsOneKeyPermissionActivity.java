package com.talrobex.function.watchdog.permission.ui;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the one-key permission guide pages.
 */
public abstract class AbsOneKeyPermissionActivity extends FragmentActivity {
}
