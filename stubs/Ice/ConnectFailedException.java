package Ice;

/**
 * Stand-in for the Ice 3.5 runtime's Ice.ConnectFailedException: the connection to the endpoint could not be made.
 */
public class ConnectFailedException extends LocalException {
    public ConnectFailedException(String reason) {
        super(reason);
    }
}
