package Ice;

/**
 * Stand-in for the Ice 3.5 runtime's Ice.ConnectionLostException: the connection closed before the reply came.
 */
public class ConnectionLostException extends LocalException {
    public ConnectionLostException(String reason) {
        super(reason);
    }
}
