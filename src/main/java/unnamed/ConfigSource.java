package unnamed;

/** Where a ConfigHolder's settings come from. */
public interface ConfigSource {
}
