package Ice;

/**
 * Stand-in for the Ice 3.5 runtime's Ice.RouterPrxHelper.
 */
public final class RouterPrxHelper extends ObjectPrxHelperBase implements RouterPrx {
    public static RouterPrx uncheckedCast(ObjectPrx b) {
        if (b == null || b instanceof RouterPrx) {
            return (RouterPrx) b;
        }
        RouterPrxHelper h = new RouterPrxHelper();
        h.__copyFrom(b);
        return h;
    }
}
