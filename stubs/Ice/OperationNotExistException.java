package Ice;

/**
 * Stand-in for the Ice 3.5 runtime's Ice.OperationNotExistException: the object has no such
 * operation.
 */
public class OperationNotExistException extends LocalException {
    /**
     * The facet is ignored and no id, facet or operation fields are kept, whereas Ice's version
     * keeps all three as public fields.
     */
    public OperationNotExistException(Identity id, String facet, String operation) {
        super(id.category + "/" + id.name + " has no operation " + operation);
    }
}
