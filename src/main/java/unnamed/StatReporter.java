package unnamed;

/**
 * Reports the channel once the splash is done: the "activate" event the first time, "launch"
 * afterwards.
 */
public class StatReporter {

    public StatParams params;

    public void report() {
        if (params == null) {
            return;
        }
        boolean first = !SharedPrefs.getBoolean("sp_stat_activated", false);
        EventTracker.getInstance().track(first ? "activate" : "launch", params.channel + "_" + params.version);
        if (first) {
            SharedPrefs.putBoolean("sp_stat_activated", true, null);
        }
    }
}
