package Glacier2;

/**
 * Stand-in for Glacier2's RouterPrx (Ice 3.5; no registry serves it): the router that a client
 * opens its session on.
 */
public interface RouterPrx extends Ice.RouterPrx {
    SessionPrx createSession(String userId, String password)
            throws PermissionDeniedException, CannotCreateSessionException;

    String getCategoryForClient();

    /** Seconds. */
    long getSessionTimeout();

    void destroySession();
}
