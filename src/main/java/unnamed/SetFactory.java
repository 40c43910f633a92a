package unnamed;

/** Makes a new, empty set each call. */
public interface SetFactory {
    Object create();
}
