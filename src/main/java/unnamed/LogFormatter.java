package unnamed;

import java.util.Arrays;

/**
 * Turns the parts of a log call into one line.
 */
public interface LogFormatter {

    String format(Object... msgs);

    /** Joins the parts with spaces. */
    class Default implements LogFormatter {
        @Override
        public String format(Object... msgs) {
            if (msgs == null) {
                return "null";
            }
            StringBuilder sb = new StringBuilder();
            for (Object m : msgs) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(m instanceof Object[] ? Arrays.deepToString((Object[]) m) : String.valueOf(m));
            }
            return sb.toString();
        }
    }
}
