package unnamed;

/**
 * Guide-ad statistics wiring: BatteryApplication sets the callback that gets the timings.
 */
public class StatistConfig {
    public static GuideStatisticsRecorder.TimesCallback timesCallback;
}
