package Glacier2;

/**
 * Stand-in for Glacier2's CannotCreateSessionException: the router made no session.
 */
public class CannotCreateSessionException extends Ice.UserException {
    public CannotCreateSessionException(String reason) {
        super(reason);
    }

    public String ice_name() {
        return "Glacier2::CannotCreateSessionException";
    }
}
