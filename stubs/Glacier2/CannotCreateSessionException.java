package Glacier2;

/**
 * Stand-in for Glacier2's CannotCreateSessionException: the router made no session.
 */
public class CannotCreateSessionException extends Ice.UserException {
    public String reason;

    public CannotCreateSessionException(String reason) {
        super(reason);
        this.reason = reason;
    }

    public String ice_name() {
        return "Glacier2::CannotCreateSessionException";
    }
}
