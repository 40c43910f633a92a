/*
 * Combines a value callback with a Subscription in one listener type.
 */
package unnamed;

public interface TypedListener<T> extends ValueListener<T>, Subscription {
}
