package Glacier2;

import Ice.FormatType;
import Ice.ObjectPrx;
import Ice.ObjectPrxHelperBase;
import Ice.UnknownUserException;
import IceInternal.BasicStream;
import IceInternal.OutgoingAsync;

/**
 * Stand-in for Glacier2's RouterPrxHelper: the router's operations as twoway calls.
 */
public final class RouterPrxHelper extends ObjectPrxHelperBase implements RouterPrx {
    public static RouterPrx checkedCast(ObjectPrx b) {
        if (b == null || b instanceof RouterPrx) {
            return (RouterPrx) b;
        }
        if (!b.ice_isA("::Glacier2::Router")) {
            return null;
        }
        RouterPrxHelper h = new RouterPrxHelper();
        h.__copyFrom(b);
        return h;
    }

    public SessionPrx createSession(String userId, String password)
            throws PermissionDeniedException, CannotCreateSessionException {
        OutgoingAsync r = __request("createSession", null);
        BasicStream os = r.__startWriteParams(FormatType.DefaultFormat);
        os.writeString(userId);
        os.writeString(password);
        try {
            return SessionPrxHelper.__read(r.__invoke());
        } catch (UnknownUserException ex) {
            if (ex.unknown.equals("Glacier2::PermissionDeniedException")) {
                throw new PermissionDeniedException(ex.reason);
            }
            if (ex.unknown.equals("Glacier2::CannotCreateSessionException")) {
                throw new CannotCreateSessionException(ex.reason);
            }
            throw ex;
        }
    }

    /**
     * __request always sends mode Normal; Glacier2 declares getCategoryForClient and
     * getSessionTimeout idempotent.
     */
    public String getCategoryForClient() {
        return __request("getCategoryForClient", null).__invoke().readString();
    }

    public long getSessionTimeout() {
        return __request("getSessionTimeout", null).__invoke().readLong();
    }

    public void destroySession() {
        __request("destroySession", null).__invoke();
    }
}
