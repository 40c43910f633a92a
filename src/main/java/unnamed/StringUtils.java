package unnamed;

import java.util.HashMap;

/**
 * String building helpers; the append ones also log the finished line.
 */
public class StringUtils {

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static String concat(Object a, Object b) {
        return String.valueOf(a) + b;
    }

    public static String join(Object a, Object b, Object c) {
        return String.valueOf(a) + b + c;
    }

    /** Appends text and logs the whole line under tag. */
    public static void appendLog(StringBuilder sb, String text, String tag) {
        sb.append(text);
        Logger.log(tag, sb.toString());
    }

    /** Appends both parts and logs the whole line as an error under tag. */
    public static void appendError(StringBuilder sb, String text, String detail, String tag) {
        sb.append(text).append(detail);
        Logger.error(tag, sb.toString());
    }

    /** Puts end - start under key. */
    public static void putInterval(Long start, Long end, HashMap<String, Long> map, String key) {
        map.put(key, end - start);
    }
}
