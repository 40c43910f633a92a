/*
 * Reads and writes device settings for screen brightness, vibration, haptic feedback, Wi-Fi,
 * Bluetooth, mobile data and screen timeout, mostly through Settings.System and system services
 * obtained from the stored Context. The constructor checks once for a light sensor and caches the
 * answer in hasLightSensor. The brightness getters and setters consult that flag, so automatic
 * brightness is neither reported nor changed on devices without a sensor. The toggle methods first
 * read the current state and return true without acting when the device is already in, or moving
 * to, the requested state. Every setter catches exceptions and prints the stack trace, and those
 * returning a boolean then report false.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class SystemSettingsController implements SettingsReader, SettingsWriter {
    /**
     * Set only in the constructor; while false, isAutoBrightness returns false and
     * setAutoBrightness writes nothing.
     */
    public boolean hasLightSensor = false;
    public Context context;

    public SystemSettingsController(Context context) {
        this.context = context;

        SensorManager sensorManager = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);
        // Any sensor of TYPE_LIGHT counts; a null or empty list leaves hasLightSensor false.
        List<Sensor> list = sensorManager.getSensorList(Sensor.TYPE_LIGHT);
        if (null != list && list.size() > 0) {
            hasLightSensor = true;
        }

    }

    /**
     * Writes SCREEN_BRIGHTNESS_MODE only when a light sensor was found; otherwise the call has no
     * effect and reports nothing.
     */
    public final void setAutoBrightness(boolean automatic) {
        try {
            if (hasLightSensor) {
                Settings.System.putInt(context.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS_MODE,
                        automatic ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
                                : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * vibrateMode goes unchanged to AudioManager for both ringer and notification types, while
     * VIBRATE_WHEN_RINGING is collapsed to 0 for 0 and 1 for any other value, e.g. 2 is stored as
     * 1.
     */
    public void setVibrateMode(int vibrateMode) {
        try {
            Settings.System.putInt(context.getContentResolver(),
                    Settings.System.VIBRATE_WHEN_RINGING,
                    vibrateMode == 0 ? 0 : 1);
            AudioManager audioMgr = (AudioManager) context
                    .getSystemService(Context.AUDIO_SERVICE);
            audioMgr.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
                    vibrateMode);
            audioMgr.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION,
                    vibrateMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setHapticFeedback(boolean enable) {
        try {
            Settings.System.putInt(context.getContentResolver(),
                    Settings.System.HAPTIC_FEEDBACK_ENABLED, enable ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when no WifiManager exists or the state already matches or is moving toward the
     * request; only otherwise does it call WifiManager.setWifiEnabled and return that result.
     */
    public boolean setWifiEnabled(boolean enabled) {
        try {
            WifiManager wifiMgr = (WifiManager) context
                    .getApplicationContext().getSystemService(
                            Context.WIFI_SERVICE);
            if (null == wifiMgr) {
                return true;
            }
            // A failed state read falls back to UNKNOWN, which matches neither early-return check
            // below, so the toggle is still attempted.
            int curState = WifiManager.WIFI_STATE_UNKNOWN;
            try {
                curState = wifiMgr.getWifiState();
            } catch (Exception e1) {
                e1.printStackTrace();
                curState = WifiManager.WIFI_STATE_UNKNOWN;
            }
            if (enabled
                    && (curState == WifiManager.WIFI_STATE_ENABLED || curState == WifiManager.WIFI_STATE_ENABLING)) {
                return true;
            }

            if (!enabled
                    && (curState == WifiManager.WIFI_STATE_DISABLED || curState == WifiManager.WIFI_STATE_DISABLING)) {
                return true;
            }

            return wifiMgr.setWifiEnabled(enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public int getWifiState() {
        // Stays WIFI_STATE_UNKNOWN when getWifiState throws; the error is logged rather than
        // propagated.
        int wifiState = WifiManager.WIFI_STATE_UNKNOWN;
        WifiManager wifiMgr = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (null == wifiMgr) {
            Logger.log("ky0", "not support WiFi");
            return WifiManager.WIFI_STATE_UNKNOWN;
        }

        try {
            wifiState = wifiMgr.getWifiState();
        } catch (Exception e) {
            Logger.print(Logger.Level.ERROR, "ky0",
                    "getWifiState  wifiMgr.getWifiState() Exception ", e);
        }

        return wifiState;
    }

    @Override
    public int getBluetoothState() {
        int state = BluetoothAdapter.STATE_OFF;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (null != adapter) {
            state = adapter.getState();
        } else {
            Logger.warn("ky0", " no bluetooth supported ");
            // Integer.MIN_VALUE tells callers there is no adapter at all, which STATE_OFF, the
            // value used otherwise, could not show.
            state = Integer.MIN_VALUE;
        }
        return state;
    }

    /**
     * Follows the same pattern as setWifiEnabled: true for a missing adapter or a state already at
     * or heading to the target, else the result of enable() or disable().
     */
    public boolean setBluetoothEnabled(boolean enabled) {

        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (null == adapter) {
                Logger.warn("ky0", " not support bluetooth ");
                return true;
            } else {
                int state = adapter.getState();
                Logger.log("ky0",
                        String.format("enableBluetooth: %s, bt state=%d",
                                String.valueOf(enabled), state));
                if (enabled
                        && (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_TURNING_ON)) {
                    return true;
                }
                if (!enabled
                        && (state == BluetoothAdapter.STATE_OFF || state == BluetoothAdapter.STATE_TURNING_OFF)) {
                    return true;
                }

                return enabled ? adapter.enable() : adapter.disable();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public boolean setMobileDataEnabled(boolean enabled) {
        int mobileDataState = -1;
        try {
            // Refuses with false in airplane mode or without a usable SIM, before any state is
            // read.
            boolean isAirplane = isAirplaneModeOn();
            final boolean simUsable = hasSimCard();
            if (isAirplane || !simUsable) {
                return false;
            }

            mobileDataState = getMobileDataState();
            // -1 from getMobileDataState means the state could not be read, so no change is
            // attempted.
            if (mobileDataState == -1) {
                return false;
            }

            if (enabled && mobileDataState == 1) {
                Logger.log("ky0", "Mobile Data is already ON");
                return true;
            }

            if (!enabled && mobileDataState == 0) {
                Logger.log("ky0", "Mobile Data is already OFF");
                return true;
            }
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            // ConnectivityManager is not called directly: reflection reads its private mService
            // field and invokes setMobileDataEnabled(boolean) on that object's class, so any
            // failed lookup or invocation lands in one of the catch blocks below and yields false.
            Class<?> conmanClass = null;
            conmanClass = Class.forName(connectivityManager.getClass().getName());
            final Field iConnectivityManagerField = conmanClass
                    .getDeclaredField("mService");
            iConnectivityManagerField.setAccessible(true);
            final Object iConnectivityManager = iConnectivityManagerField
                    .get(connectivityManager);
            final Class<?> iConnectivityManagerClass = Class
                    .forName(iConnectivityManager.getClass().getName());
            final Method setMobileDataEnabledMethod = iConnectivityManagerClass
                    .getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
            setMobileDataEnabledMethod.setAccessible(true);
            setMobileDataEnabledMethod.invoke(iConnectivityManager, enabled);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return false;
        } catch (SecurityException e) {
            e.printStackTrace();
            return false;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return false;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return false;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // True here only means the reflective call returned without throwing; the new state is not
        // read back.
        return true;
    }

    public int getMobileDataState() {
        // 1 on, 0 off, -1 when the state cannot be read.
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).isDataEnabled() ? 1 : 0;
        } catch (Throwable e) {
            return -1;
        }
    }

    @Override
    public boolean isRingVolumeOn() {
        AudioManager audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        int volIndex = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        // Only a ring stream index of exactly 0 counts as off.
        return volIndex != 0;
    }

    @Override
    public boolean isVibrateWhenRinging() {
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.VIBRATE_WHEN_RINGING, 0) == 1;
    }

    @Override
    public int getHapticFeedback() {
        // -1 remains when the setting is absent, because the getInt overload without a default
        // throws SettingNotFoundException.
        int result = -1;
        try {
            result = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.HAPTIC_FEEDBACK_ENABLED);
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public int getBrightnessPercent() {
        if (isAutoBrightness()) {
            // -1 signals automatic mode, the same value setBrightnessPercent accepts as a request
            // for automatic mode.
            return -1;
        }
        int current = Settings.System.getInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 0);
        /* MIUI special: */
        if (AppContext.deviceInfo.isMiui()) {
            // Runs getprop only while the cached RomInfo.isMiuiV12 is unset, so later calls reuse
            // the answer without starting a process.
            if (RomInfo.isMiuiV12 == null) {
                BufferedReader bufferedReader = null;
                String result = null;
                try {
                    Process process = Runtime.getRuntime().exec(
                            "getprop ro.miui.ui.version.name");
                    bufferedReader = new BufferedReader(new InputStreamReader(
                            process.getInputStream()), 1024);
                    String line = bufferedReader.readLine();
                    bufferedReader.close();
                    result = line;
                } catch (IOException ioE) {
                } finally {
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // A failed read leaves result null, which equalsIgnoreCase treats as a mismatch,
                // so the cache becomes false rather than staying unset.
                RomInfo.isMiuiV12 = "V12"
                        .equalsIgnoreCase(result);
            }
            if (RomInfo.isMiuiV12) {
                // On a matching version a fixed 66 is returned in place of the stored brightness.
                return 66;
            }
        }

        // Scales the 0–255 setting to a percentage with integer division, e.g. 128 * 100 / 255 =
        // 50.
        return current * 100 / 255;
    }

    public boolean hasSimCard() {
        boolean simUsable = false;
        int simState = ((TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE)).getSimState();
        // Only ABSENT, PIN_REQUIRED, PUK_REQUIRED, NETWORK_LOCKED and UNKNOWN count as unusable;
        // READY and every state not listed here count as usable.
        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT:
                simUsable = false;
                break;
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                simUsable = false;
                break;
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                simUsable = false;
                break;
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                simUsable = false;
                break;
            case TelephonyManager.SIM_STATE_READY:
                simUsable = true;
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                simUsable = false;
                break;
            default:
                simUsable = true;
                break;

        }
        return simUsable;
    }

    public final boolean isAutoBrightness() {
        boolean automatic = false;

        if (!hasLightSensor) {
            return false;
        }
        try {
            // A missing SCREEN_BRIGHTNESS_MODE setting is logged at debug level and reported as
            // manual.
            automatic = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            Logger.print(Logger.Level.DEBUG, "ky0",
                    "ignore brightness errs", e);
        }
        return automatic;
    }

    @Override
    public boolean isAutoRotation() {
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) != 0;
    }

    @Override
    public boolean isMasterSyncEnabled() {
        boolean masterSync = false;
        try {
            // Any exception is reported as sync disabled.
            masterSync = ContentResolver.getMasterSyncAutomatically();
        } catch (Exception e) {
            masterSync = false;
        }
        return masterSync;
    }

    @Override
    public int getScreenOffTimeout() {
        int timeout = Settings.System.getInt(context.getContentResolver(),
                Settings.System.SCREEN_OFF_TIMEOUT, -1);
        // The setting is stored in milliseconds and returned in whole seconds, e.g. 30000 gives
        // 30; the -1 default becomes 0 after integer division.
        return timeout / 1000;
    }

    public void setScreenOffTimeout(int timeout) {
        try {
            // Takes seconds and stores milliseconds, the inverse of getScreenOffTimeout; inputs
            // above 2147483 seconds overflow int.
            Settings.System.putInt(context.getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT, timeout * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isAirplaneModeOn() {
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    }

    @Override
    public boolean isGpsEnabled() {
        return Settings.Secure.isLocationProviderEnabled(
                context.getContentResolver(),
                LocationManager.GPS_PROVIDER);
    }


    public void setBrightnessPercent(int percent) {
        try {
            // Requesting automatic mode has no effect without a light sensor, since
            // setAutoBrightness then writes nothing.
            if (percent == -1) {// auto
                if (!isAutoBrightness()) {
                    this.setAutoBrightness(true);
                }
            } else {
                // Manual mode is forced first so the level written below takes effect.
                if (isAutoBrightness()) {
                    this.setAutoBrightness(false);
                }
                // Scales a percentage to 0–255 with integer division, e.g. 50 becomes 127; a round
                // trip can drift down, as getBrightnessPercent reads 127 back as 49.
                int brightness = percent * 255 / 100;
                Logger.log("ky0",
                        "set brightness: " + brightness);
                Settings.System.putInt(context.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS, brightness);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
