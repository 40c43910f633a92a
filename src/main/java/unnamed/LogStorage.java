/*
 * Stores formatted log lines; the default implementation appends timestamped lines to one file
 * under the app's files directory.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps Logger lines when file logging is on.
 */
public interface LogStorage {

    void write(Logger.Level level, String tag, String msg);

    /** Appends the lines to files/log/app.log. */
    class Default implements LogStorage {
        public final File file;

        public Default(Context context) {
            file = new File(new File(context.getFilesDir(), "log"), "app.log");
        }

        @Override
        public synchronized void write(Logger.Level level, String tag, String msg) {
            // Recreates the log folder if it is missing; mkdirs does nothing when the folder
            // already exists.
            file.getParentFile().mkdirs();
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            // Opens the file in append mode for each line and closes it at once. IO errors are
            // dropped, so a failed write loses only that line.
            try (Writer w = new FileWriter(file, true)) {
                w.write(time + ' ' + level + '/' + tag + ": " + msg + '\n');
            } catch (IOException ignore) {
            }
        }
    }
}
