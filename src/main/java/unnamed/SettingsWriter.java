package unnamed;

/**
 * Write side of the device settings a power-saving mode covers.
 */
public interface SettingsWriter {
    boolean setWifiEnabled(boolean enabled);

    boolean setBluetoothEnabled(boolean enabled);

    boolean setMobileDataEnabled(boolean enabled);

    void setBrightnessPercent(int percent);

    void setScreenOffTimeout(int seconds);

    void setVibrateMode(int vibrateMode);

    void setHapticFeedback(boolean enable);
}
