package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CollectionUtils {

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /** A copy to iterate while the original may change. */
    public static <T> List<T> getSnapshot(Collection<T> c) {
        return new ArrayList<>(c);
    }
}
