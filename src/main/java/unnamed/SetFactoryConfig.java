package unnamed;

/** Settings handed to a SetFactory. */
public class SetFactoryConfig {
}
