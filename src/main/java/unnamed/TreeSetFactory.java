/*
 * Creates a new, empty, naturally ordered TreeSet on each create call.
 */
package unnamed;

import java.util.TreeSet;

public class TreeSetFactory implements SetFactory {

    public TreeSetFactory(SetFactoryConfig config) {
    }

    @Override
    public Object create() {
        return new TreeSet();
    }
}
