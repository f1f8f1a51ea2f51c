package IceInternal;

import Ice.UserException;

/**
 * Stand-in for the Ice 3.5 runtime's IceInternal.Incoming: a request being dispatched, with its
 * parameters and the results (or user exception) the servant writes.
 */
public final class Incoming {
    private final BasicStream is;
    final BasicStream os = new BasicStream();

    Incoming(BasicStream is) {
        this.is = is;
    }

    public BasicStream startReadParams() {
        return is;
    }

    public void endReadParams() {
    }

    public BasicStream __startWriteParams() {
        return os;
    }

    public void __writeEmptyParams() {
    }

    /** The reply carries the exception's type id and reason; return DispatchUserException. */
    public void __writeUserException(UserException ex) {
        // Only the type id and message go out, whereas Ice marshals the whole exception, members
        // included, through the exception's own write code.
        os.writeString(ex.ice_name());
        os.writeString(ex.getMessage());
    }
}
