/*
 * Client view of a chat session, reached through a Glacier2 session proxy. InitCallback hands the
 * server the receiver proxy it later calls Receive on, Send delivers a message text to a
 * recipient, and destroy ends the session. Each operation has a blocking form, context-map
 * overloads and begin_/end_ pairs, where end_ takes the AsyncResult that its begin_ returned.
 */
package LanmeRa;

import Glacier2.Callback_Session_destroy;

import Ice.AsyncResult;
import Ice.Callback;

import java.util.Map;

/**
 * Client proxy type of ::LanmeRa::ChatSession, with the destroy operation of ::Glacier2::Session.
 */
public interface ChatSessionPrx extends Glacier2.SessionPrx
{
    /**
     * The argument is a CallbackReceiverPrx, so the server receives a proxy it can call back
     * through, not a local object.
     */
    public void InitCallback(CallbackReceiverPrx callback);

    public void InitCallback(CallbackReceiverPrx callback, Map<String, String> __ctx);

    public AsyncResult begin_InitCallback(CallbackReceiverPrx callback);

    public AsyncResult begin_InitCallback(CallbackReceiverPrx callback, Map<String, String> __ctx);

    public AsyncResult begin_InitCallback(CallbackReceiverPrx callback, Callback __cb);

    public AsyncResult begin_InitCallback(CallbackReceiverPrx callback, Map<String, String> __ctx, Callback __cb);

    public AsyncResult begin_InitCallback(CallbackReceiverPrx callback, Callback_ChatSession_InitCallback __cb);

    public AsyncResult begin_InitCallback(CallbackReceiverPrx callback, Map<String, String> __ctx, Callback_ChatSession_InitCallback __cb);

    public void end_InitCallback(AsyncResult __result);

    /**
     * The message comes first and the recipient second, and both are written to the request in
     * that order.
     */
    public void Send(String mess, String to);

    public void Send(String mess, String to, Map<String, String> __ctx);

    public AsyncResult begin_Send(String mess, String to);

    public AsyncResult begin_Send(String mess, String to, Map<String, String> __ctx);

    public AsyncResult begin_Send(String mess, String to, Callback __cb);

    public AsyncResult begin_Send(String mess, String to, Map<String, String> __ctx, Callback __cb);

    public AsyncResult begin_Send(String mess, String to, Callback_ChatSession_Send __cb);

    public AsyncResult begin_Send(String mess, String to, Map<String, String> __ctx, Callback_ChatSession_Send __cb);

    /**
     * Callback_ChatSession_Send.__completed calls this with the AsyncResult it was given, and it
     * rethrows that call's failure.
     */
    public void end_Send(AsyncResult __result);

    public void destroy();

    public void destroy(Map<String, String> __ctx);

    public AsyncResult begin_destroy();

    public AsyncResult begin_destroy(Map<String, String> __ctx);

    public AsyncResult begin_destroy(Callback __cb);

    public AsyncResult begin_destroy(Map<String, String> __ctx, Callback __cb);

    public AsyncResult begin_destroy(Callback_Session_destroy __cb);

    public AsyncResult begin_destroy(Map<String, String> __ctx, Callback_Session_destroy __cb);

    public void end_destroy(AsyncResult __result);
}
