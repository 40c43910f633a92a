package unnamed;

public class BooleanHolder {
    /**
     * A mutable flag box. enabled starts false.
     */
    public boolean enabled;

    public BooleanHolder() {
    }
}
