/*
 * Collocated session path: InitCallback, Send and destroy alike throw UnknownLocalException before
 * touching their arguments, so nothing is dispatched locally.
 */
package LanmeRa;

import Ice.Instrumentation.InvocationObserver;
import Ice.UnknownLocalException;

import java.util.Map;

/**
 * Collocated delegate; the runtime stand-in only makes remote calls, so it is never used.
 */
public final class _ChatSessionDelD extends Ice._ObjectDelD implements _ChatSessionDel
{
    public void InitCallback(CallbackReceiverPrx callback, Map<String, String> __ctx, InvocationObserver __observer)
    {
        // The callback proxy is neither inspected nor stored, and all three operations use the
        // same message text.
        throw new UnknownLocalException("no collocated calls");
    }

    public void Send(String mess, String to, Map<String, String> __ctx, InvocationObserver __observer)
    {
        throw new UnknownLocalException("no collocated calls");
    }

    public void destroy(Map<String, String> __ctx, InvocationObserver __observer)
    {
        throw new UnknownLocalException("no collocated calls");
    }
}
