/*
 * Hands out one StatManagerImpl, built when the class loads, behind the abstract flush.
 */
package unnamed;

/**
 * Statistic upload.
 */
public abstract class StatManager {

    private static final StatManager INSTANCE = new StatManagerImpl();

    public static StatManager getInstance() {
        return INSTANCE;
    }

    public abstract void flush();
}
