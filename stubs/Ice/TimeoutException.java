package Ice;

/**
 * Stand-in for the Ice 3.5 runtime's Ice.TimeoutException: no reply within the proxy's timeout.
 */
public class TimeoutException extends LocalException {
    public TimeoutException(String reason) {
        super(reason);
    }
}
