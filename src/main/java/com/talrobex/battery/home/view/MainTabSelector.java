package com.talrobex.battery.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import unnamed.TabSelectionHolder;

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

    /**
     * Hands this bar to the holder; tapping a tab (each child's tag is its event id) tells the holder's listener.
     */
    public void bind(TabSelectionHolder holder) {
        holder.tabSelector = this;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener((View tab) -> {
                if (holder.listener != null) {
                    holder.listener.onTabSelected(String.valueOf(tab.getTag()), true);
                }
            });
        }
    }
}
