package Ice;

/**
 * Stand-in for the Ice 3.5 runtime's Ice.RouterPrx: a router, through which a communicator's
 * requests go once it is the default router.
 */
public interface RouterPrx extends ObjectPrx {
}
