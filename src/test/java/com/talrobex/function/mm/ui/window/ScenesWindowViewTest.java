/*
 * For each show type, checks that ScenesWindowView picks its icon, message, button label and
 * button background, and that its button logs a push_click stat event and opens the app's launch
 * activity. The battery percentage in the text comes from a sticky ACTION_BATTERY_CHANGED
 * broadcast.
 */
package com.talrobex.function.mm.ui.window;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;

import com.talrobex.function.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.PendingEventQueue;
import unnamed.StatEvents;

@RunWith(RobolectricTestRunner.class)
public class ScenesWindowViewTest {

    @Test
    public void eachShowTypeShowsItsCardAndOpensTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        // Level 40 on scale 50 gives 40 * 100 / 50 = 80, the percentage each message expects.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 50));
        // Rows hold the show type, icon resource, message, button label, button background and the
        // stat category of the click.
        Object[][] cases = {
                {9, R.drawable.icon_charging_is_complete, "Charging complete, battery at 80%", "Check", R.drawable.shape_scenes_window_btn_blue, "fullcharge_ad"},
                {8, R.drawable.icon_power_is_disconnected, "Charger disconnected, battery at 80%", "Check", R.drawable.shape_scenes_window_btn_orange, "poweroff_ad"},
                {7, R.drawable.icon_power_is_connected, "Charger connected, charging has started", "Open", R.drawable.shape_scenes_window_btn_green, "charge_ad"}};
        for (Object[] c : cases) {
            // Emptied before each view, so get(0) below is the event from this click alone.
            PendingEventQueue.Holder.INSTANCE.drain();
            ScenesWindowView view = new ScenesWindowView(app, (int) c[0]);
            assertEquals(c[1], shadowOf(view.iconView.getDrawable()).getCreatedFromResId());
            assertEquals(c[2], view.contentView.getText().toString());
            assertEquals(c[3], view.goButton.getText().toString());
            assertEquals(c[4], shadowOf(view.goButton.getBackground()).getCreatedFromResId());

            view.goButton.performClick();
            StatEvents.Event event = PendingEventQueue.Holder.INSTANCE.drain().get(0);
            assertEquals(c[5] + "/push_click", event.category + "/" + event.action);
            Intent opened = shadowOf(app).getNextStartedActivity();
            // Compared with the component of the launcher intent, so the button opens the app's
            // own entry activity.
            assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), opened.getComponent());
        }
    }
}
