/*
 * A single-method function from a P to an R, usable as a lambda.
 */
package unnamed;

public interface ValueFunction<P, R> {
    R apply(P param);
}
