package IceInternal;

import Ice.Instrumentation.InvocationObserver;
import Ice.ObjectPrx;

import java.util.Map;

/**
 * Stand-in for the Ice 3.5 runtime's IceInternal.ObserverHelper: this runtime has no
 * instrumentation, so there is no observer.
 */
public final class ObserverHelper {
    public static InvocationObserver get(ObjectPrx proxy, String operation, Map<String, String> ctx) {
        // Always returns null, whereas Ice returns the communicator's invocation observer when one
        // is set up.
        return null;
    }
}
