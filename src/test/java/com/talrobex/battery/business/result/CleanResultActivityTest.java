/*
 * Tests that CleanResultActivity loads the feed URL held in its static newsUrl at creation, and
 * that it reacts to the callbacks of its web view's listener. A page event reloads the news,
 * visibility events show or hide the news view, and a click opens NewsDetailsActivity with the
 * clicked URL. newsUrl must be set before the activity is built and cleared after each test.
 */
package com.talrobex.battery.business.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CleanResultActivityTest {

    @After
    public void tearDown() {
        // newsUrl is static, so it outlives the test; clearing it keeps later tests from loading
        // this feed.
        CleanResultActivity.newsUrl = null;
    }

    @Test
    public void webViewEventsRefreshNewsOpenDetailsAndShowTheFeed() {
        // Set before setupActivity, because the activity loads this URL while it is being created,
        // as the next assertion shows.
        CleanResultActivity.newsUrl = "http://localhost/feed";
        CleanResultActivity activity = Robolectric.setupActivity(CleanResultActivity.class);
        assertEquals("http://localhost/feed", shadowOf(activity.webView).getLastLoadedUrl());
        // Creation may already count loads, so the check below compares against this baseline
        // rather than a fixed number.
        int loads = activity.newsController.loadCount;

        // A VISIBLE page event adds exactly one load to the controller.
        activity.webView.listener.onPageEvent(activity.webView, View.VISIBLE);
        assertEquals(loads + 1, activity.newsController.loadCount);

        assertEquals(View.GONE, activity.newsView.getVisibility());
        // true shows the news view and clears newsHidden; false sets newsHidden again.
        activity.webView.listener.onResultVisibilityChanged(true, "http://localhost/feed");
        assertEquals(false, activity.newsHidden);
        assertEquals(View.VISIBLE, activity.newsView.getVisibility());
        activity.webView.listener.onResultVisibilityChanged(false, "http://localhost/feed");
        assertEquals(true, activity.newsHidden);

        // Drops any earlier started intents, so the next read returns the one from the click.
        shadowOf(activity).clearNextStartedActivities();
        assertTrue(activity.webView.listener.onNewsClicked("http://localhost/news/1"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), next.getComponent().getClassName());
        // Building the details page from the captured intent proves the URL travels in its extras.
        NewsDetailsActivity details = Robolectric.buildActivity(NewsDetailsActivity.class, next).setup().get();
        assertEquals("http://localhost/news/1", shadowOf(details.webView).getLastLoadedUrl());
    }
}
