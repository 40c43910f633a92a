package unnamed;

/** A marker for actions. */
public interface Action {
}
