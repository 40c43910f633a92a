/*
 * Returns a new GlobalProvider on every call; nothing is cached here.
 */
package unnamed;

public class ProviderFactory {
    public static GlobalProvider create() {
        return new GlobalProvider();
    }
}
