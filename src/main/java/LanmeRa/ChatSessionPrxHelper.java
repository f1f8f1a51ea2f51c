package LanmeRa;

import Glacier2.Callback_Session_destroy;

import Ice.AsyncResult;
import Ice.Callback;
import Ice.FacetNotExistException;
import Ice.FormatType;
import Ice.Instrumentation.InvocationObserver;
import Ice.LocalException;
import Ice.ObjectPrx;
import Ice.ObjectPrxHelperBase;
import Ice.OperationMode;
import Ice._ObjectDel;
import Ice._ObjectDelD;
import Ice._ObjectDelM;

import IceInternal.BasicStream;
import IceInternal.CallbackBase;
import IceInternal.LocalExceptionWrapper;
import IceInternal.ObserverHelper;
import IceInternal.OutgoingAsync;

import java.util.Map;

/**
 * Typed client proxy for ::LanmeRa::ChatSession. The destroy operation comes from
 * ::Glacier2::Session, which is why its async callback type is Callback_Session_destroy.
 */
public final class ChatSessionPrxHelper extends ObjectPrxHelperBase implements ChatSessionPrx
{
    /**
     * Only element 0 is read in this class, through ice_staticId, so it must remain this
     * interface's own type ID.
     */
    public static final String[] __ids =
    {
        "::LanmeRa::ChatSession",
        "::Glacier2::Session",
        "::Ice::Object"
    };

    private static final String __InitCallback_name = "InitCallback";

    /**
     * Synchronous InitCallback worker. The context and retry rules here are the same as in the
     * Send and destroy workers below.
     */
    private void InitCallback(CallbackReceiverPrx _callback, Map<String, String> __ctx, boolean __explicitCtx)
    {
        // The retry count must live outside the loop, because __handleException returns the
        // updated count for the next pass.
        int __cnt = 0;
        // An explicit null is turned into the empty context so it is still sent as an explicit
        // context.
        if(__explicitCtx && __ctx == null)
        {
            __ctx = _emptyContext;
        }
        final InvocationObserver __observer = ObserverHelper.get(this, __InitCallback_name, __ctx);
        try
        {
            // Retry until the invocation succeeds or the exception handlers rethrow
            while(true)
            {
                // Stays null when __getDelegate throws before a delegate exists.
                _ObjectDel __delBase = null;
                try
                {
                    __delBase = __getDelegate(false);
                    _ChatSessionDel __del = (_ChatSessionDel)__delBase;
                    __del.InitCallback(_callback, __ctx, __observer);
                    return;
                }
                catch(LocalExceptionWrapper __ex)
                {
                    __handleExceptionWrapper(__delBase, __ex, __observer);
                }
                catch(LocalException __ex)
                {
                    __cnt = __handleException(__delBase, __ex, null, __cnt, __observer);
                }
            }
        }
        finally
        {
            // Runs on both the success path and the rethrow path, so the observer is detached
            // exactly once.
            if(__observer != null)
            {
                __observer.detach();
            }
        }
    }

    private static final String __Send_name = "Send";

    /**
     * Synchronous Send worker; _mess and _to are passed on unchanged.
     */
    private void Send(String _mess, String _to, Map<String, String> __ctx, boolean __explicitCtx)
    {
        int __cnt = 0;
        if(__explicitCtx && __ctx == null)
        {
            __ctx = _emptyContext;
        }
        final InvocationObserver __observer = ObserverHelper.get(this, __Send_name, __ctx);
        try
        {
            // Retry until the invocation succeeds or the exception handlers rethrow
            while(true)
            {
                _ObjectDel __delBase = null;
                try
                {
                    __delBase = __getDelegate(false);
                    _ChatSessionDel __del = (_ChatSessionDel)__delBase;
                    __del.Send(_mess, _to, __ctx, __observer);
                    return;
                }
                catch(LocalExceptionWrapper __ex)
                {
                    __handleExceptionWrapper(__delBase, __ex, __observer);
                }
                catch(LocalException __ex)
                {
                    __cnt = __handleException(__delBase, __ex, null, __cnt, __observer);
                }
            }
        }
        finally
        {
            if(__observer != null)
            {
                __observer.detach();
            }
        }
    }

    private static final String __destroy_name = "destroy";

    /**
     * Synchronous destroy worker. It takes no arguments besides the context.
     */
    private void destroy(Map<String, String> __ctx, boolean __explicitCtx)
    {
        int __cnt = 0;
        if(__explicitCtx && __ctx == null)
        {
            __ctx = _emptyContext;
        }
        final InvocationObserver __observer = ObserverHelper.get(this, __destroy_name, __ctx);
        try
        {
            // Retry until the invocation succeeds or the exception handlers rethrow
            while(true)
            {
                _ObjectDel __delBase = null;
                try
                {
                    __delBase = __getDelegate(false);
                    _ChatSessionDel __del = (_ChatSessionDel)__delBase;
                    __del.destroy(__ctx, __observer);
                    return;
                }
                catch(LocalExceptionWrapper __ex)
                {
                    __handleExceptionWrapper(__delBase, __ex, __observer);
                }
                catch(LocalException __ex)
                {
                    __cnt = __handleException(__delBase, __ex, null, __cnt, __observer);
                }
            }
        }
        finally
        {
            if(__observer != null)
            {
                __observer.detach();
            }
        }
    }

    /**
     * Contacts the remote server to verify that the object implements this
     * interface. Raises a local exception if a communication error occurs.
     * @param __obj The untyped proxy.
     * @return A proxy for this interface, or null if the object does not
     * support this interface.
     **/
    public static ChatSessionPrx checkedCast(ObjectPrx __obj)
    {
        ChatSessionPrx __d = null;
        if(__obj != null)
        {
            // Already typed proxies skip the remote ice_isA check.
            if(__obj instanceof ChatSessionPrx)
            {
                __d = (ChatSessionPrx)__obj;
            }
            else
            {
                if(__obj.ice_isA(ice_staticId()))
                {
                    ChatSessionPrxHelper __h = new ChatSessionPrxHelper();
                    __h.__copyFrom(__obj);
                    __d = __h;
                }
            }
        }
        return __d;
    }

    /**
     * Contacts the remote server to verify that a facet of the object
     * implements this interface. Raises a local exception if a communication
     * error occurs.
     * @param __obj The untyped proxy.
     * @param __facet The name of the desired facet.
     * @return A proxy for this interface and the specified facet, or null if
     * the facet does not exist or the object does not support this interface.
     **/
    public static ChatSessionPrx checkedCast(ObjectPrx __obj, String __facet)
    {
        ChatSessionPrx __d = null;
        if(__obj != null)
        {
            // The facet is always verified remotely, since ice_facet targets a different object
            // than __obj.
            ObjectPrx __bb = __obj.ice_facet(__facet);
            // A missing facet is reported as null. Other local exceptions propagate.
            try
            {
                if(__bb.ice_isA(ice_staticId()))
                {
                    ChatSessionPrxHelper __h = new ChatSessionPrxHelper();
                    __h.__copyFrom(__bb);
                    __d = __h;
                }
            }
            catch(FacetNotExistException ex)
            {
            }
        }
        return __d;
    }

    /**
     * Contacts the remote server to verify that a facet of the object
     * implements this interface. Raises a local exception if a communication
     * error occurs.
     * @param __obj The untyped proxy.
     * @param __facet The name of the desired facet.
     * @param __ctx The Context map to send with the invocation.
     * @return A proxy for this interface and the specified facet, or null if
     * the facet does not exist or the object does not support this interface.
     **/
    public static ChatSessionPrx checkedCast(ObjectPrx __obj, String __facet, Map<String, String> __ctx)
    {
        ChatSessionPrx __d = null;
        if(__obj != null)
        {
            ObjectPrx __bb = __obj.ice_facet(__facet);
            try
            {
                // __ctx is used only for the ice_isA request and is not attached to the returned
                // proxy.
                if(__bb.ice_isA(ice_staticId(), __ctx))
                {
                    ChatSessionPrxHelper __h = new ChatSessionPrxHelper();
                    __h.__copyFrom(__bb);
                    __d = __h;
                }
            }
            catch(FacetNotExistException ex)
            {
            }
        }
        return __d;
    }

    /**
     * Contacts the remote server to verify that the object implements this
     * interface. Raises a local exception if a communication error occurs.
     * @param __obj The untyped proxy.
     * @param __ctx The Context map to send with the invocation.
     * @return A proxy for this interface, or null if the object does not
     * support this interface.
     **/
    public static ChatSessionPrx checkedCast(ObjectPrx __obj, Map<String, String> __ctx)
    {
        ChatSessionPrx __d = null;
        if(__obj != null)
        {
            if(__obj instanceof ChatSessionPrx)
            {
                __d = (ChatSessionPrx)__obj;
            }
            else
            {
                if(__obj.ice_isA(ice_staticId(), __ctx))
                {
                    ChatSessionPrxHelper __h = new ChatSessionPrxHelper();
                    __h.__copyFrom(__obj);
                    __d = __h;
                }
            }
        }
        return __d;
    }

    /**
     * Downcasts the given proxy to this type without contacting the remote
     * server.
     * @param __obj The untyped proxy.
     * @return A proxy for this interface.
     **/
    public static ChatSessionPrx uncheckedCast(ObjectPrx __obj)
    {
        ChatSessionPrx __d = null;
        if(__obj != null)
        {
            if(__obj instanceof ChatSessionPrx)
            {
                __d = (ChatSessionPrx)__obj;
            }
            else
            {
                // Nothing is verified; the new helper just takes its state from __obj.
                ChatSessionPrxHelper __h = new ChatSessionPrxHelper();
                __h.__copyFrom(__obj);
                __d = __h;
            }
        }
        return __d;
    }

    /**
     * Downcasts the given proxy to this type without contacting the remote
     * server.
     * @param __obj The untyped proxy.
     * @param __facet The name of the desired facet.
     * @return A proxy for this interface and the specified facet.
     **/
    public static ChatSessionPrx uncheckedCast(ObjectPrx __obj, String __facet)
    {
        ChatSessionPrx __d = null;
        if(__obj != null)
        {
            // A new helper is always created, even for an already typed proxy, because the facet
            // changes the target.
            ObjectPrx __bb = __obj.ice_facet(__facet);
            ChatSessionPrxHelper __h = new ChatSessionPrxHelper();
            __h.__copyFrom(__bb);
            __d = __h;
        }
        return __d;
    }

    /**
     * Returns the Slice type ID of this interface.
     * @return The Slice type ID.
     **/
    public static String ice_staticId()
    {
        return __ids[0];
    }

    @Override
    public void InitCallback(CallbackReceiverPrx _callback)
    {
        // Null with false means no explicit context, which differs from passing a null map through
        // the overload below.
        InitCallback(_callback, null, false);
    }

    @Override
    public void InitCallback(CallbackReceiverPrx _callback, Map<String, String> __ctx)
    {
        InitCallback(_callback, __ctx, true);
    }

    @Override
    public void Send(String _mess, String _to)
    {
        Send(_mess, _to, null, false);
    }

    @Override
    public void Send(String _mess, String _to, Map<String, String> __ctx)
    {
        Send(_mess, _to, __ctx, true);
    }

    @Override
    public void destroy()
    {
        destroy(null, false);
    }

    @Override
    public void destroy(Map<String, String> __ctx)
    {
        destroy(__ctx, true);
    }

    @Override
    protected _ObjectDelD __createDelegateD()
    {
        return new _ChatSessionDelD();
    }

    @Override
    protected _ObjectDelM __createDelegateM()
    {
        return new _ChatSessionDelM();
    }

    public static final long serialVersionUID = 0L;

    @Override
    public AsyncResult begin_InitCallback(CallbackReceiverPrx _callback)
    {
        // A null callback leaves the outcome to the returned AsyncResult and end_InitCallback.
        return begin_InitCallback(_callback, null, false, null);
    }

    @Override
    public AsyncResult begin_InitCallback(CallbackReceiverPrx _callback, Callback_ChatSession_InitCallback __cb)
    {
        return begin_InitCallback(_callback, null, false, __cb);
    }

    @Override
    public AsyncResult begin_InitCallback(CallbackReceiverPrx _callback, Callback __cb)
    {
        return begin_InitCallback(_callback, null, false, __cb);
    }

    @Override
    public AsyncResult begin_InitCallback(CallbackReceiverPrx _callback, Map<String, String> __ctx)
    {
        return begin_InitCallback(_callback, __ctx, true, null);
    }

    @Override
    public AsyncResult begin_InitCallback(CallbackReceiverPrx _callback, Map<String, String> __ctx, Callback_ChatSession_InitCallback __cb)
    {
        return begin_InitCallback(_callback, __ctx, true, __cb);
    }

    @Override
    public AsyncResult begin_InitCallback(CallbackReceiverPrx _callback, Map<String, String> __ctx, Callback __cb)
    {
        return begin_InitCallback(_callback, __ctx, true, __cb);
    }

    private AsyncResult begin_InitCallback(CallbackReceiverPrx _callback, Map<String, String> __ctx, boolean __explicitCtx, CallbackBase __cb)
    {
        OutgoingAsync __result = new OutgoingAsync(this, __InitCallback_name, __cb);
        // Local exceptions from prepare, marshal or send are stored in the result, so
        // begin_InitCallback does not throw them.
        try
        {
            __result.__prepare(__InitCallback_name, OperationMode.Normal, __ctx, __explicitCtx);
            BasicStream __os = __result.__startWriteParams(FormatType.DefaultFormat);
            // The callback proxy is written with CallbackReceiverPrxHelper.__write. Its __read
            // counterpart turns a null proxy back into null.
            CallbackReceiverPrxHelper.__write(__os, _callback);
            __result.__endWriteParams();
            __result.__send(true);
        }
        catch(LocalException __ex)
        {
            __result.__exceptionAsync(__ex);
        }
        return __result;
    }

    @Override
    public void end_InitCallback(AsyncResult __iresult)
    {
        __end(__iresult, __InitCallback_name);
    }

    @Override
    public AsyncResult begin_Send(String _mess, String _to)
    {
        return begin_Send(_mess, _to, null, false, null);
    }

    @Override
    public AsyncResult begin_Send(String _mess, String _to, Callback_ChatSession_Send __cb)
    {
        return begin_Send(_mess, _to, null, false, __cb);
    }

    @Override
    public AsyncResult begin_Send(String _mess, String _to, Callback __cb)
    {
        return begin_Send(_mess, _to, null, false, __cb);
    }

    @Override
    public AsyncResult begin_Send(String _mess, String _to, Map<String, String> __ctx)
    {
        return begin_Send(_mess, _to, __ctx, true, null);
    }

    @Override
    public AsyncResult begin_Send(String _mess, String _to, Map<String, String> __ctx, Callback_ChatSession_Send __cb)
    {
        return begin_Send(_mess, _to, __ctx, true, __cb);
    }

    @Override
    public AsyncResult begin_Send(String _mess, String _to, Map<String, String> __ctx, Callback __cb)
    {
        return begin_Send(_mess, _to, __ctx, true, __cb);
    }

    private AsyncResult begin_Send(String _mess, String _to, Map<String, String> __ctx, boolean __explicitCtx, CallbackBase __cb)
    {
        OutgoingAsync __result = new OutgoingAsync(this, __Send_name, __cb);
        try
        {
            __result.__prepare(__Send_name, OperationMode.Normal, __ctx, __explicitCtx);
            BasicStream __os = __result.__startWriteParams(FormatType.DefaultFormat);
            // Wire order is _mess then _to. Both are strings, so swapping these two calls would
            // silently swap the arguments on the server side.
            __os.writeString(_mess);
            __os.writeString(_to);
            __result.__endWriteParams();
            __result.__send(true);
        }
        catch(LocalException __ex)
        {
            __result.__exceptionAsync(__ex);
        }
        return __result;
    }

    @Override
    public void end_Send(AsyncResult __iresult)
    {
        __end(__iresult, __Send_name);
    }

    @Override
    public AsyncResult begin_destroy()
    {
        return begin_destroy(null, false, null);
    }

    @Override
    public AsyncResult begin_destroy(Callback_Session_destroy __cb)
    {
        return begin_destroy(null, false, __cb);
    }

    @Override
    public AsyncResult begin_destroy(Callback __cb)
    {
        return begin_destroy(null, false, __cb);
    }

    @Override
    public AsyncResult begin_destroy(Map<String, String> __ctx)
    {
        return begin_destroy(__ctx, true, null);
    }

    @Override
    public AsyncResult begin_destroy(Map<String, String> __ctx, Callback_Session_destroy __cb)
    {
        return begin_destroy(__ctx, true, __cb);
    }

    @Override
    public AsyncResult begin_destroy(Map<String, String> __ctx, Callback __cb)
    {
        return begin_destroy(__ctx, true, __cb);
    }

    private AsyncResult begin_destroy(Map<String, String> __ctx, boolean __explicitCtx, CallbackBase __cb)
    {
        OutgoingAsync __result = new OutgoingAsync(this, __destroy_name, __cb);
        try
        {
            __result.__prepare(__destroy_name, OperationMode.Normal, __ctx, __explicitCtx);
            // destroy has no in-parameters, yet an empty parameter block is still written.
            __result.__writeEmptyParams();
            __result.__send(true);
        }
        catch(LocalException __ex)
        {
            __result.__exceptionAsync(__ex);
        }
        return __result;
    }

    @Override
    public void end_destroy(AsyncResult __iresult)
    {
        __end(__iresult, __destroy_name);
    }

    public static ChatSessionPrx __read(BasicStream __is)
    {
        // A null proxy on the stream gives null, not a helper.
        ObjectPrx proxy = __is.readProxy();
        if(proxy != null)
        {
            ChatSessionPrxHelper result = new ChatSessionPrxHelper();
            result.__copyFrom(proxy);
            return result;
        }
        return null;
    }

    public static void __write(BasicStream __os, ChatSessionPrx v)
    {
        __os.writeProxy(v);
    }
}
