/*
 * Toggles the RAM push switch on click and updates the row icon to match. The new value is the
 * negation of SettingsPrefs.isRamPushOpen(), it is written under "is_open_ram_push_switch", and
 * the icon is chosen from that same new value.
 */
package unnamed;

import android.view.View;

import com.talrobex.battery.business.settings.ResidentNotificationSettingActivity;
import com.power.app.R;

public class RamPushSwitchListener implements View.OnClickListener {
    public final ResidentNotificationSettingActivity.Adapter.ViewHolder viewHolder;

    public RamPushSwitchListener(ResidentNotificationSettingActivity.Adapter outer, ResidentNotificationSettingActivity.Adapter.ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        boolean lastState = SettingsPrefs.isRamPushOpen();
        SharedPrefs.putBoolean("is_open_ram_push_switch", !lastState, null);
        viewHolder.switchIcon.setImageResource(!lastState ? R.drawable.on : R.drawable.off);
    }
}
