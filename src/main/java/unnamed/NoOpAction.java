/*
 * Implements Action without declaring any members, so it adds no behavior.
 */
package unnamed;

public class NoOpAction implements Action {
}
