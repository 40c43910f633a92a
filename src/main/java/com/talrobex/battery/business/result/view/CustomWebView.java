/*
 * Wraps a JavaScript-enabled WebView so that its page events reach one WebViewListener. Link taps
 * are offered to onNewsClicked, a finished load reports visible, a load error reports hidden with
 * the failing URL, and the window turning visible reports a page event. CleanResultActivity sets
 * the listener before its first load, so the first finish reaches it; any event that comes while
 * listener is null is dropped.
 */
package com.talrobex.battery.business.result.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * News feed web view: links the page opens go to the listener, a loaded page shows the feed and
 * a failed one hides it, and the view coming back on screen is a page event.
 */
public class CustomWebView extends WebView {

    public interface WebViewListener {
        void onPageEvent(View v, int event);

        boolean onNewsClicked(String url);

        void onResultVisibilityChanged(boolean showing, String url);
    }

    public WebViewListener listener;

    public CustomWebView(Context context) {
        this(context, null);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true means the listener took the link and the view does not load it;
                // with no listener, or a false answer, the view follows the link itself.
                return listener != null && listener.onNewsClicked(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (listener != null) {
                    listener.onResultVisibilityChanged(true, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (listener != null) {
                    listener.onResultVisibilityChanged(false, failingUrl);
                }
            }
        });
    }

    public void setWebViewListener(WebViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Only a change to VISIBLE is passed on, so the event argument is always VISIBLE; hidden
        // and gone states are never reported.
        if (visibility == VISIBLE && listener != null) {
            listener.onPageEvent(this, visibility);
        }
    }
}
