package unnamed;

/** A marker for subscriptions. */
public interface Subscription {
}
