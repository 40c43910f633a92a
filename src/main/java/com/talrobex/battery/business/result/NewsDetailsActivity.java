/*
 * Opens the URL from its intent in a full-page web view with JavaScript on, and lets the back key
 * walk the page history before leaving.
 */
package com.talrobex.battery.business.result;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talrobex.framework.base.BaseFrameActivity;

import unnamed.AppContext;

/**
 * Shows one news article in a web view; without a URL it closes.
 */
public class NewsDetailsActivity extends BaseFrameActivity {
    public static final String EXTRA_URL = "extra_url";
    public WebView webView;

    public static Intent createIntent(String url) {
        Intent intent = new Intent(AppContext.context, NewsDetailsActivity.class);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }

    @Override
    public void onSafeCreate(Bundle savedInstanceState) {
        currentActivity = this;
        String url = getIntent().getStringExtra(EXTRA_URL);
        // With a null or empty URL the page closes before any view is made, which leaves webView
        // null; onBackPressed checks for that.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting any WebViewClient keeps followed links loading inside this view instead of
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }
}
