/*
 * Every call goes through dispatch. It returns at once when logging is off, otherwise it fills in
 * the default tag, formats the parts into one message and passes it to each console printer and to
 * the file storage, each gated by its own switch. Level filtering is left to the printers.
 */
package unnamed;

import android.util.Log;

import java.util.List;

/**
 * Static logger: formats each line with the formatter and hands it to the printers (console) and
 * to the storage (file), each when enabled.
 */
public class Logger {

    public enum Level {
        /**
         * Declared from lowest to highest severity, so ordinal order is severity order for printer
         * threshold checks.
         */
        VERBOSE(Log.VERBOSE), DEBUG(Log.DEBUG), INFO(Log.INFO), WARN(Log.WARN), ERROR(Log.ERROR);

        public final int priority;

        Level(int priority) {
            this.priority = priority;
        }
    }

    public static boolean enabled = true;
    public static boolean fileLogEnabled;
    public static boolean consoleLogEnabled = true;
    public static String defaultTag = "Logger";
    public static LogStorage storage;
    public static LogFormatter formatter = new LogFormatter.Default();
    public static List<LogPrinter> printers;

    /**
     * Same level as debug.
     */
    public static void log(String tag, Object... msgs) {
        dispatch(Level.DEBUG, tag, null, msgs);
    }

    public static void debug(String tag, Object... msgs) {
        dispatch(Level.DEBUG, tag, null, msgs);
    }

    public static void info(String tag, Object... msgs) {
        dispatch(Level.INFO, tag, null, msgs);
    }

    public static void warn(String tag, String msg) {
        dispatch(Level.WARN, tag, null, msg);
    }

    public static void error(String tag, String msg) {
        dispatch(Level.ERROR, tag, null, msg);
    }

    public static void error(String tag, Throwable t) {
        dispatch(Level.ERROR, tag, t, String.valueOf(t));
    }

    public static void print(Level level, String tag, String msg, Throwable t) {
        dispatch(level, tag, t, msg);
    }

    private static void dispatch(Level level, String tag, Throwable t, Object... msgs) {
        if (!enabled) {
            return;
        }
        if (tag == null) {
            tag = defaultTag;
        }
        // A null formatter falls back to a new default one.
        LogFormatter f = formatter != null ? formatter : new LogFormatter.Default();
        String msg = f.format(msgs);
        List<LogPrinter> list = printers;
        if (consoleLogEnabled && list != null) {
            // Iterates over an array copy, so a printer added to or removed from the list during
            // this call does not change this loop.
            for (Object printer : list.toArray()) {
                ((LogPrinter) printer).print(level, tag, msg, t);
            }
        }
        LogStorage s = storage;
        if (fileLogEnabled && s != null) {
            // Storage gets the stack trace appended to the message, matching what the console
            // printer writes.
            s.write(level, tag, t == null ? msg : msg + '\n' + Log.getStackTraceString(t));
        }
    }
}
