/*
 * Robolectric tests for how XMActivity reads its intent. A place id leads to a CampaignFragment in
 * the content frame, the user id extra becomes the fragment's unique id as a string (empty when
 * missing), and back finishes the page. Without a place id the page closes at once and creates no
 * fragment.
 */
package com.talrobex.ad.xiaoman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.bx.xmsdk.CampaignFragment;
import com.talrobex.ad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XMActivityTest {

    /**
     * setup() takes the activity through create, start and resume with the given intent.
     */
    XMActivity start(Intent intent) {
        return Robolectric.buildActivity(XMActivity.class, intent).setup().get();
    }

    @Test
    public void placeIdShowsItsCampaignAndBackGoesToTheFragment() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XMActivity.class)
                .putExtra("extra_place_id", "p7").putExtra("extra_user_id", 42);
        XMActivity activity = start(intent);

        CampaignFragment fragment = (CampaignFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        assertEquals("42", fragment.uniqueId);
        assertEquals("Campaign p7", ((TextView) fragment.getView()).getText().toString());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutPlaceIdThePageClosesAndNoUserIdGivesNoUniqueId() {
        Intent noPlace = new Intent(RuntimeEnvironment.getApplication(), XMActivity.class);
        XMActivity closed = start(noPlace);
        assertTrue(closed.isFinishing());
        assertNull(closed.campaignFragment);

        XMActivity anonymous = start(new Intent(noPlace).putExtra("extra_place_id", "p7"));
        assertEquals("", anonymous.campaignFragment.uniqueId);
    }
}
