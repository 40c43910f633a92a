/*
 * Single-method callback that maps a parameter of type P to a result of type R.
 */
package unnamed;

public interface ResultCallback<P, R> {
    R apply(P param);
}
