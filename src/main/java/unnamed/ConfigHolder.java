/*
 * Lazily creates one ConfigHolder through the holder class, built with a null config source that
 * the constructor does not keep.
 */
package unnamed;

public class ConfigHolder {

    public static class InstanceHolder {
        public static final ConfigHolder INSTANCE = new ConfigHolder(null);
    }

    public ConfigHolder(ConfigSource config) {
    }


}
