package com.talrobex.function.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * Root of the splash: while it steals events, touches stop here and never reach its children
 * (the splash ad turns this off so its view can be tapped).
 */
public class AdLinearLayout extends LinearLayout {

    private boolean shouldStealEvent = true;

    public AdLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShouldStealEvent(boolean shouldStealEvent) {
        this.shouldStealEvent = shouldStealEvent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return shouldStealEvent || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return shouldStealEvent || super.onTouchEvent(event);
    }
}
