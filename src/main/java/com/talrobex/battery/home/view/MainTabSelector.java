package com.talrobex.battery.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The home page's bottom tab bar.
 */
public class MainTabSelector extends LinearLayout {
    public MainTabSelector(Context context) {
        super(context);
    }

    public MainTabSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
