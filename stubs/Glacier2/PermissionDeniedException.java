package Glacier2;

/**
 * Stand-in for Glacier2's PermissionDeniedException: the router refused the user.
 */
public class PermissionDeniedException extends Ice.UserException {
    public PermissionDeniedException(String reason) {
        super(reason);
    }

    public String ice_name() {
        return "Glacier2::PermissionDeniedException";
    }
}
