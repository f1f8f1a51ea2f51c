package Ice;

/**
 * Stand-in for the Ice 3.5 runtime's Ice.UnknownUserException: the server threw a user exception
 * that the call does not declare; `unknown` is its type id.
 */
public class UnknownUserException extends LocalException {
    public final String unknown;
    /**
     * The reason field exists only in this stub, since Ice's UnknownUserException carries just the
     * field unknown.
     */
    public final String reason;

    public UnknownUserException(String unknown, String reason) {
        super(unknown + ": " + reason);
        this.unknown = unknown;
        this.reason = reason;
    }
}
