/*
 * Calls Receive on a remote receiver, either blocking or through begin_Receive, whose AsyncResult
 * is later passed to end_Receive. Each form has an overload that sends a context map with the
 * request, and the begin_Receive variants also take a completion callback.
 */
package LanmeRa;

import Ice.AsyncResult;
import Ice.Callback;

import java.util.Map;

/**
 * Client proxy type of ::LanmeRa::CallbackReceiver; the chat server calls Receive through it.
 */
public interface CallbackReceiverPrx extends Ice.ObjectPrx
{
    public void Receive(String mess);

    public void Receive(String mess, Map<String, String> __ctx);

    public AsyncResult begin_Receive(String mess);

    public AsyncResult begin_Receive(String mess, Map<String, String> __ctx);

    public AsyncResult begin_Receive(String mess, Callback __cb);

    public AsyncResult begin_Receive(String mess, Map<String, String> __ctx, Callback __cb);

    public AsyncResult begin_Receive(String mess, Callback_CallbackReceiver_Receive __cb);

    public AsyncResult begin_Receive(String mess, Map<String, String> __ctx, Callback_CallbackReceiver_Receive __cb);

    /**
     * Waits for the call that produced this AsyncResult and rethrows its failure.
     */
    public void end_Receive(AsyncResult __result);
}
