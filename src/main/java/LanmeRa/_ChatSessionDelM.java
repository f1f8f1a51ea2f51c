/*
 * Turns each session operation into a remote request: it opens the request by operation name with
 * the caller's context, writes the parameters in declaration order, then invokes it.
 */
package LanmeRa;

import Ice.FormatType;
import Ice.Instrumentation.InvocationObserver;

import IceInternal.BasicStream;
import IceInternal.OutgoingAsync;

import java.util.Map;

/**
 * Remote delegate: each call is a twoway request over the session's connection.
 */
public final class _ChatSessionDelM extends Ice._ObjectDelM implements _ChatSessionDel
{
    public void InitCallback(CallbackReceiverPrx callback, Map<String, String> __ctx, InvocationObserver __observer)
    {
        OutgoingAsync __og = __proxy.__request("InitCallback", __ctx);
        // The proxy goes through CallbackReceiverPrxHelper.__write, which encodes a reference the
        // server can call back through, unlike the strings that Send writes directly.
        CallbackReceiverPrxHelper.__write(__og.__startWriteParams(FormatType.DefaultFormat), callback);
        __og.__invoke();
    }

    public void Send(String mess, String to, Map<String, String> __ctx, InvocationObserver __observer)
    {
        OutgoingAsync __og = __proxy.__request("Send", __ctx);
        // Same wire order as ChatSessionPrxHelper.begin_Send: mess, then to.
        BasicStream __os = __og.__startWriteParams(FormatType.DefaultFormat);
        __os.writeString(mess);
        __os.writeString(to);
        __og.__invoke();
    }

    public void destroy(Map<String, String> __ctx, InvocationObserver __observer)
    {
        // destroy has no parameters, so no write section is opened before the request is invoked.
        __proxy.__request("destroy", __ctx).__invoke();
    }
}
