/*
 * Marshals Receive as a remote request: it names the operation, writes mess as the only parameter,
 * then invokes.
 */
package LanmeRa;

import Ice.FormatType;
import Ice.Instrumentation.InvocationObserver;

import IceInternal.OutgoingAsync;

import java.util.Map;

/**
 * Remote delegate: Receive is a twoway request over the callback's connection.
 */
public final class _CallbackReceiverDelM extends Ice._ObjectDelM implements _CallbackReceiverDel
{
    public void Receive(String mess, Map<String, String> __ctx, InvocationObserver __observer)
    {
        OutgoingAsync __og = __proxy.__request("Receive", __ctx);
        // __startWriteParams must come before the writeString, and __invoke only after all
        // parameters are written.
        __og.__startWriteParams(FormatType.DefaultFormat).writeString(mess);
        __og.__invoke();
    }
}
