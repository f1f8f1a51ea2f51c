/*
 * Collocated Receive path: it writes nothing and always throws UnknownLocalException, so no call
 * through it reaches a servant.
 */
package LanmeRa;

import Ice.Instrumentation.InvocationObserver;
import Ice.UnknownLocalException;

import java.util.Map;

/**
 * Collocated delegate; the runtime stand-in only makes remote calls, so it is never used.
 */
public final class _CallbackReceiverDelD extends Ice._ObjectDelD implements _CallbackReceiverDel
{
    public void Receive(String mess, Map<String, String> __ctx, InvocationObserver __observer)
    {
        throw new UnknownLocalException("no collocated calls");
    }
}
