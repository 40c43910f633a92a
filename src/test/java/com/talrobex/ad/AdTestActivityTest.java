/*
 * Starts the ad test activity, checks that its banner container is empty, presses reload and
 * expects a shown view reading "Native" to appear inside the banner.
 */
package com.talrobex.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.talrobex.ad.cache.AdBridgeLoaderTest;

import unnamed.AdTests;

@RunWith(RobolectricTestRunner.class)
public class AdTestActivityTest {

    @Test
    public void reloadShowsTheTestPositionsAdInTheBanner() throws Exception {
        AdTestActivity activity = Robolectric.buildActivity(AdTestActivity.class).setup().get();
        assertEquals(0, activity.bannerContainer.getChildCount());

        activity.findViewById(R.id.reload).performClick();
        // Loading finishes asynchronously, so the test polls until the container gets a child.
        AdTests.waitFor(() -> activity.bannerContainer.getChildCount() > 0);

        TextView word = AdBridgeLoaderTest.findText(activity.bannerContainer, "Native");
        assertTrue(word != null && word.isShown());
    }
}
