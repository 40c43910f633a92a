package com.talrobex.framework.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.power.cjsddsx1o0n7.R;

import unnamed.Logger;

/**
 * Base of the app's pages: locks portrait (except pop-up pages), applies the full-screen flag and
 * the default status-bar style, runs onSafeCreate guarded (a failure is logged and closes the
 * page) and marks the page destroyed.
 */
public class BaseFrameActivity extends FragmentActivity {

    public static final String TAG = "BaseFrameActivity";

    public volatile boolean destroyed;
    /** This page, set by the pages themselves in onSafeCreate. */
    public Activity currentActivity;
    /** The default status-bar colour; pages that style their own window turn it off. */
    public boolean defaultStyleEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isPopupPage()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (isFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        try {
            onSafeCreate(savedInstanceState);
        } catch (Exception e) {
            Logger.print(Logger.Level.ERROR, TAG, getClass().getSimpleName() + " onSafeCreate failed", e);
            finish();
        }
    }

    public void onSafeCreate(Bundle savedInstanceState) {
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        if (needStatusBarColor() && !isFullScreen() && !isPopupPage()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }
    }

    public boolean isFullScreen() {
        return false;
    }

    public boolean needStatusBarColor() {
        return defaultStyleEnabled;
    }

    public boolean isPopupPage() {
        return false;
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }
}
