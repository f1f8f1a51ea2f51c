package Ice;

/**
 * Stand-in for the Ice 3.5 runtime's Ice.UnknownLocalException: the servant failed, or a call could not be made.
 */
public class UnknownLocalException extends LocalException {
    /**
     * The text becomes only the message, whereas Ice's version, a subclass of UnknownException,
     * keeps it in the public field unknown.
     */
    public UnknownLocalException(String reason) {
        super(reason);
    }
}
