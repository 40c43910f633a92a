/*
 * Checks the system settings controller against Robolectric's settings store and shadowed system
 * services. Brightness percent maps onto the 0–255 setting, and -1 means automatic mode, applied
 * only when a light sensor exists. Screen timeout is handled in seconds, and the wifi, bluetooth,
 * haptic, vibrate, ring, rotation, sync and airplane toggles are read from or written to their
 * sources. Mobile data changes need a SIM and airplane mode off.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class SystemSettingsControllerTest {
    Context ctx = RuntimeEnvironment.getApplication();
    ContentResolver cr = ctx.getContentResolver();

    /**
     * Reads a system setting with -100 as the default, so an unwritten key cannot be mistaken for
     * 0 or 1.
     */
    int sys(String key) {
        return Settings.System.getInt(cr, key, -100);
    }

    @Test
    public void brightnessAndScreenTimeoutAreScaledAndModeNeedsALightSensor() {
        // No light sensor is registered for this controller, so asking for automatic (-1) leaves
        // the mode at 0.
        SystemSettingsController noSensor = new SystemSettingsController(ctx);
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
        noSensor.setBrightnessPercent(-1);
        assertEquals(0, sys(Settings.System.SCREEN_BRIGHTNESS_MODE));

        shadowOf((SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
        SystemSettingsController c = new SystemSettingsController(ctx);
        // With a light sensor, -1 switches the mode to 1 and reads back as -1.
        c.setBrightnessPercent(-1);
        assertEquals(1, sys(Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertEquals(-1, c.getBrightnessPercent());
        c.setBrightnessPercent(50);
        assertEquals(0, sys(Settings.System.SCREEN_BRIGHTNESS_MODE));
        // 50% becomes 127, that is 50 × 255 / 100 = 127.5 with the half dropped. Reading 127 back
        // gives 49, matching 12700 / 255 ≈ 49.8 rounded down, so the round trip loses a point.
        assertEquals(127, sys(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(49, c.getBrightnessPercent());

        c.setScreenOffTimeout(15);
        // 15 seconds is stored as 15000 ms. A stored 15500 ms reads back as 15, with the extra
        // half second dropped.
        assertEquals(15000, sys(Settings.System.SCREEN_OFF_TIMEOUT));
        Settings.System.putInt(cr, Settings.System.SCREEN_OFF_TIMEOUT, 15500);
        assertEquals(15, c.getScreenOffTimeout());
    }

    @Test
    public void togglesAreReadAndWritten() {
        SystemSettingsController c = new SystemSettingsController(ctx);
        // The wifi setter reports success, and the state reads back as requested.
        assertTrue(c.setWifiEnabled(false));
        assertEquals(WifiManager.WIFI_STATE_DISABLED, c.getWifiState());
        assertTrue(c.setWifiEnabled(true));
        assertEquals(WifiManager.WIFI_STATE_ENABLED, c.getWifiState());

        c.setBluetoothEnabled(true);
        assertEquals(BluetoothAdapter.STATE_ON, c.getBluetoothState());
        c.setBluetoothEnabled(false);
        assertEquals(BluetoothAdapter.STATE_OFF, c.getBluetoothState());

        c.setHapticFeedback(true);
        assertEquals(1, c.getHapticFeedback());
        c.setHapticFeedback(false);
        assertEquals(0, c.getHapticFeedback());
        // Mode 1 turns on vibrate while ringing, and 0 turns it off.
        c.setVibrateMode(1);
        assertTrue(c.isVibrateWhenRinging());
        c.setVibrateMode(0);
        assertFalse(c.isVibrateWhenRinging());

        AudioManager am = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        // Ring stream volume 0 reads as off and 3 reads as on.
        am.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
        assertFalse(c.isRingVolumeOn());
        am.setStreamVolume(AudioManager.STREAM_RING, 3, 0);
        assertTrue(c.isRingVolumeOn());

        Settings.System.putInt(cr, Settings.System.ACCELEROMETER_ROTATION, 1);
        assertTrue(c.isAutoRotation());
        // Master sync is the global ContentResolver flag, so the controller reflects whatever was
        // set statically.
        ContentResolver.setMasterSyncAutomatically(true);
        assertTrue(c.isMasterSyncEnabled());
        ContentResolver.setMasterSyncAutomatically(false);
        assertFalse(c.isMasterSyncEnabled());
        Settings.System.putInt(cr, Settings.System.AIRPLANE_MODE_ON, 1);
        assertTrue(c.isAirplaneModeOn());
    }

    @Test
    public void mobileDataNeedsASimAndNoAirplaneMode() {
        SystemSettingsController c = new SystemSettingsController(ctx);
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // With an absent SIM, no card is reported and enabling data fails.
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertFalse(c.hasSimCard());
        assertFalse(c.setMobileDataEnabled(true));

        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setDataEnabled(true);
        assertTrue(c.hasSimCard());
        // With data enabled on a ready SIM, the data state reads as 1.
        assertEquals(1, c.getMobileDataState());
        // Asking for the state that is already set still returns true.
        assertTrue(c.setMobileDataEnabled(true)); // already on
        // Airplane mode blocks the change even with a ready SIM, so false is returned.
        Settings.System.putInt(cr, Settings.System.AIRPLANE_MODE_ON, 1);
        assertFalse(c.setMobileDataEnabled(false));
    }
}
