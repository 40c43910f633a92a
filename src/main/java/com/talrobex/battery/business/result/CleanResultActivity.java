package com.talrobex.battery.business.result;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.power.cjsddsx1o0n7.R;
import com.talrobex.battery.business.result.view.CustomWebView;
import com.talrobex.framework.base.BaseFrameActivity;

import unnamed.ResultWebViewListener;

/**
 * The page after a finished clean: the result text and, under it, the news feed (shown once the
 * feed page has loaded). newsUrl is the feed's address, a setting; empty leaves the feed hidden.
 */
public class CleanResultActivity extends BaseFrameActivity {
    public static String newsUrl;

    public View newsView;
    public CustomWebView webView;
    public NewsController newsController;
    public boolean newsHidden = true;

    @Override
    public void onSafeCreate(Bundle savedInstanceState) {
        currentActivity = this;
        setContentView(R.layout.activity_clean_result);
        if (newsUrl == null) {
            newsUrl = getString(R.string.result_news_url);
        }
        newsView = findViewById(R.id.group_result_news);
        webView = findViewById(R.id.wv_result_news);
        newsController = new NewsController(webView, newsUrl);
        webView.setWebViewListener(new ResultWebViewListener(this));
        newsController.update(true, false);
    }

    /**
     * Loads the feed into the web view: the first load, then each refresh.
     */
    public static class NewsController {
        public final CustomWebView webView;
        public final String url;
        public int loadCount;

        public NewsController(CustomWebView webView, String url) {
            this.webView = webView;
            this.url = url;
        }

        public void update(boolean firstLoad, boolean refresh) {
            if (TextUtils.isEmpty(url) || !(firstLoad || refresh)) {
                return;
            }
            loadCount++;
            webView.loadUrl(url);
        }
    }
}
