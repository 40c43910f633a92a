/*
 * Checks that tapping the first row of ResidentNotificationSettingActivity's list toggles the
 * stored RAM push switch in SettingsPrefs and swaps the row's icon between the on and off
 * drawables. Two taps return it to the starting state.
 */
package com.talrobex.battery.business.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.power.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.SettingsPrefs;

@RunWith(RobolectricTestRunner.class)
public class ResidentNotificationSettingActivityTest {

    @Test
    public void tappingTheRamRowFlipsTheStoredSwitchAndItsIcon() {
        ResidentNotificationSettingActivity activity = Robolectric.setupActivity(ResidentNotificationSettingActivity.class);
        // A RecyclerView creates its view holders only during measure and layout; without these
        // calls findViewHolderForAdapterPosition would return null.
        activity.listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        activity.listView.layout(0, 0, 480, 800);
        ResidentNotificationSettingActivity.Adapter.ViewHolder row =
                (ResidentNotificationSettingActivity.Adapter.ViewHolder) activity.listView.findViewHolderForAdapterPosition(0);
        // The stored switch starts on and the icon is built from R.drawable.on, so each tap is
        // checked against a known state.
        assertEquals(true, SettingsPrefs.isRamPushOpen());
        assertEquals(R.drawable.on, shadowOf(row.switchIcon.getDrawable()).getCreatedFromResId());

        // Each click flips the stored value and redraws the icon from the matching resource.
        row.itemView.performClick();
        assertEquals(false, SettingsPrefs.isRamPushOpen());
        assertEquals(R.drawable.off, shadowOf(row.switchIcon.getDrawable()).getCreatedFromResId());
        row.itemView.performClick();
        assertEquals(true, SettingsPrefs.isRamPushOpen());
        assertEquals(R.drawable.on, shadowOf(row.switchIcon.getDrawable()).getCreatedFromResId());
    }
}
