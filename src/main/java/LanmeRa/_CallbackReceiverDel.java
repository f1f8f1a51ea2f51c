/*
 * Synchronous Receive signature that a delegate implements; _CallbackReceiverDelM sends the call
 * remotely and _CallbackReceiverDelD rejects it.
 */
package LanmeRa;

import Ice.Instrumentation.InvocationObserver;

import IceInternal.LocalExceptionWrapper;

import java.util.Map;

/**
 * Delegate of CallbackReceiverPrxHelper's synchronous calls.
 */
public interface _CallbackReceiverDel extends Ice._ObjectDel
{
    void Receive(String mess, Map<String, String> __ctx, InvocationObserver __observer)
        throws LocalExceptionWrapper;
}
