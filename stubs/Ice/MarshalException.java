package Ice;

/**
 * Stand-in for the Ice 3.5 runtime's Ice.MarshalException: a stream held other data than was read.
 */
public class MarshalException extends LocalException {
    public MarshalException(String reason) {
        super(reason);
    }
}
