package Glacier2;

/**
 * Stand-in for Glacier2's SessionPrx: a client's session on the router (the project's
 * ChatSessionPrx declares the session's operations).
 */
public interface SessionPrx extends Ice.ObjectPrx {
}
