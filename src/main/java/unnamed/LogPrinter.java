package unnamed;

import android.util.Log;

/**
 * Output of Logger lines.
 */
public interface LogPrinter {

    void print(Logger.Level level, String tag, String msg, Throwable t);

    /** Prints to logcat the lines at or above its level. */
    class Console implements LogPrinter {
        public final Logger.Level minLevel;

        public Console(Logger.Level minLevel) {
            this.minLevel = minLevel;
        }

        @Override
        public void print(Logger.Level level, String tag, String msg, Throwable t) {
            if (level.ordinal() >= minLevel.ordinal()) {
                Log.println(level.priority, tag, t == null ? msg : msg + '\n' + Log.getStackTraceString(t));
            }
        }
    }
}
