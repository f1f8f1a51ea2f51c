package Ice;

/**
 * Stand-in for the Ice 3.5 runtime's Ice.Current: the request a servant is dispatching, and the
 * connection it came on.
 */
public class Current {
    public Identity id;
    public String facet;
    public String operation;
    public OperationMode mode;
    /**
     * An IceInternal.Connection here; Ice's Current.con is an Ice.Connection, and Ice's Current
     * also carries adapter, ctx, requestId and encoding.
     */
    public IceInternal.Connection con;
}
