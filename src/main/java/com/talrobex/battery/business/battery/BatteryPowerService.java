package com.talrobex.battery.business.battery;

import android.content.Intent;

import com.talrobex.function.battery.BaseBatteryPowerService;

import unnamed.AppContext;

public class BatteryPowerService extends BaseBatteryPowerService {

    /** from: code of the caller that starts the service. */
    public static Intent createIntent(int from) {
        return new Intent(AppContext.application, BatteryPowerService.class).putExtra("extra_from", from);
    }
}
