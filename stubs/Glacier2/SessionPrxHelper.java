package Glacier2;

import Ice.ObjectPrx;
import Ice.ObjectPrxHelperBase;
import IceInternal.BasicStream;

/**
 * Stand-in for Glacier2's SessionPrxHelper: the session proxy that createSession returns.
 */
public final class SessionPrxHelper extends ObjectPrxHelperBase implements SessionPrx {
    public static SessionPrx __read(BasicStream is) {
        ObjectPrx proxy = is.readProxy();
        if (proxy == null) {
            return null;
        }
        SessionPrxHelper h = new SessionPrxHelper();
        h.__copyFrom(proxy);
        return h;
    }
}
