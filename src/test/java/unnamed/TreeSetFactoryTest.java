/*
 * Checks that TreeSetFactory, even when built with null, gives a new set on each create(), and
 * that the set keeps its elements in natural sorted order.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Set;

public class TreeSetFactoryTest {
    @Test
    @SuppressWarnings("unchecked")
    public void givesANewEmptySortedSetEachCall() {
        TreeSetFactory factory = new TreeSetFactory(null);
        Set<String> set = (Set<String>) factory.create();
        set.add("b");
        set.add("a");
        // Adding "b" then "a" reads back as a, b, so the order comes from sorting, not from
        // insertion.
        assertArrayEquals(new Object[]{"a", "b"}, set.toArray());
        assertTrue(((Set<?>) factory.create()).isEmpty());
    }
}
