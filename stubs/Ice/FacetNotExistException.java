package Ice;

/**
 * Stand-in for the Ice 3.5 runtime's Ice.FacetNotExistException: the object has no such facet.
 */
public class FacetNotExistException extends LocalException {
    public FacetNotExistException(String reason) {
        super(reason);
    }
}
