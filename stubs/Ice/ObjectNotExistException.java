package Ice;

/**
 * Stand-in for the Ice 3.5 runtime's Ice.ObjectNotExistException: the server has no object under the identity.
 */
public class ObjectNotExistException extends LocalException {
    /**
     * Only a message here; Ice's version extends RequestFailedException with id, facet and
     * operation fields.
     */
    public ObjectNotExistException(String reason) {
        super(reason);
    }
}
