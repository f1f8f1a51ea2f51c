package Ice;

/**
 * Stand-in for the Ice 3.5 runtime's Ice.OperationMode, sent with each request.
 */
public enum OperationMode {
    /**
     * Ice also has Nonmutating between these two, so Idempotent's ordinal is 1 here but 2 in Ice.
     */
    Normal, Idempotent
}
