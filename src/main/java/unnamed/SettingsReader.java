package unnamed;

/**
 * Read side of the device settings a power-saving mode covers.
 */
public interface SettingsReader {
    int getWifiState();

    int getBluetoothState();

    boolean isRingVolumeOn();

    boolean isVibrateWhenRinging();

    int getHapticFeedback();

    int getBrightnessPercent();

    boolean isAutoRotation();

    boolean isMasterSyncEnabled();

    int getScreenOffTimeout();

    boolean isAirplaneModeOn();

    boolean isGpsEnabled();
}
