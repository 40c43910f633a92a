package unnamed;

/**
 * Holder of a trigger's cross-process pop lock (AdTrigger.lockOwner, cleared by releaseLock).
 */
public class LockOwner {
}
