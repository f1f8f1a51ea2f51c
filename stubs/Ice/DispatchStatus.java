package Ice;

/**
 * Stand-in for the Ice 3.5 runtime's Ice.DispatchStatus: how a servant's dispatch ended.
 */
public enum DispatchStatus {
    /**
     * Ice also has DispatchAsync, for servants that finish later.
     */
    DispatchOK, DispatchUserException
}
