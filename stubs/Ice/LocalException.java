package Ice;

/**
 * Stand-in for the Ice 3.5 runtime's Ice.LocalException: a failure of the runtime or the
 * connection (unchecked).
 */
public abstract class LocalException extends RuntimeException {
    /**
     * Extends RuntimeException directly; Ice's LocalException extends Ice.Exception.
     */
    protected LocalException(String reason) {
        super(reason);
    }
}
