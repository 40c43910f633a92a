/*
 * Declares a generic interface with three type parameters and no methods.
 */
package unnamed;

public interface TriFunction<T1, T2, R> {

}
