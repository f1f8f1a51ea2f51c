package Ice;

/**
 * Stand-in for the Ice 3.5 runtime's Ice.UserException: an exception that an operation declares
 * (checked); it travels as its type id and reason.
 */
public abstract class UserException extends Exception {
    protected UserException(String reason) {
        super(reason);
    }

    public abstract String ice_name();
}
