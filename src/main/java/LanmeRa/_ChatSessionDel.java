/*
 * Synchronous signatures that a session delegate implements, one per ChatSession operation;
 * _ChatSessionDelM sends them remotely and _ChatSessionDelD rejects them. Each takes the per-call
 * context map and an invocation observer.
 */
package LanmeRa;

import Ice.Instrumentation.InvocationObserver;

import IceInternal.LocalExceptionWrapper;

import java.util.Map;

/**
 * Delegate of ChatSessionPrxHelper's synchronous calls.
 */
public interface _ChatSessionDel extends Ice._ObjectDel
{
    void InitCallback(CallbackReceiverPrx callback, Map<String, String> __ctx, InvocationObserver __observer)
        throws LocalExceptionWrapper;

    void Send(String mess, String to, Map<String, String> __ctx, InvocationObserver __observer)
        throws LocalExceptionWrapper;

    void destroy(Map<String, String> __ctx, InvocationObserver __observer)
        throws LocalExceptionWrapper;
}
