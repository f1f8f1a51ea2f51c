package LanmeRa;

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
 * Typed client proxy for ::LanmeRa::CallbackReceiver. Every public Receive and begin_Receive
 * overload ends up in one of the two private workers below.
 */
public final class CallbackReceiverPrxHelper extends ObjectPrxHelperBase implements CallbackReceiverPrx
{
    private static final String __Receive_name = "Receive";

    /**
     * Element 0 must stay this interface's own type ID, because ice_staticId returns __ids[0] and
     * every checkedCast passes it to ice_isA.
     */
    public static final String[] __ids =
    {
        "::LanmeRa::CallbackReceiver",
        "::Ice::Object"
    };

    /**
     * Synchronous worker. __explicitCtx tells apart "no context given" (false) from "context
     * given, possibly null" (true).
     */
    private void Receive(String _mess, Map<String, String> __ctx, boolean __explicitCtx)
    {
        // __cnt carries the retry count from one loop pass to the next. __handleException receives
        // it and returns the updated value, so it must not be reset inside the loop.
        int __cnt = 0;
        // An explicit null becomes the shared empty context, so it still counts as an explicit
        // context and not as the no-context case.
        if(__explicitCtx && __ctx == null)
        {
            __ctx = _emptyContext;
        }
        final InvocationObserver __observer = ObserverHelper.get(this, __Receive_name, __ctx);
        try
        {
            // Retry until the invocation succeeds or the exception handlers rethrow
            while(true)
            {
                // Stays null if __getDelegate itself throws, and the handlers then receive that
                // null.
                _ObjectDel __delBase = null;
                try
                {
                    __delBase = __getDelegate(false);
                    _CallbackReceiverDel __del = (_CallbackReceiverDel)__delBase;
                    __del.Receive(_mess, __ctx, __observer);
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
            // The observer may be null. It is detached exactly once, whether the call returned or
            // an exception left the loop.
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
    public static CallbackReceiverPrx checkedCast(ObjectPrx __obj)
    {
        CallbackReceiverPrx __d = null;
        if(__obj != null)
        {
            // A proxy that is already typed is returned as is, with no remote ice_isA call.
            if(__obj instanceof CallbackReceiverPrx)
            {
                __d = (CallbackReceiverPrx)__obj;
            }
            else
            {
                if(__obj.ice_isA(ice_staticId()))
                {
                    CallbackReceiverPrxHelper __h = new CallbackReceiverPrxHelper();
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
    public static CallbackReceiverPrx checkedCast(ObjectPrx __obj, String __facet)
    {
        CallbackReceiverPrx __d = null;
        if(__obj != null)
        {
            // The facet overloads always ask the server, even for an already typed proxy, because
            // ice_facet yields a proxy to a different target.
            ObjectPrx __bb = __obj.ice_facet(__facet);
            // A missing facet gives a null result. Any other local exception from ice_isA
            // propagates to the caller.
            try
            {
                if(__bb.ice_isA(ice_staticId()))
                {
                    CallbackReceiverPrxHelper __h = new CallbackReceiverPrxHelper();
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
    public static CallbackReceiverPrx checkedCast(ObjectPrx __obj, String __facet, Map<String, String> __ctx)
    {
        CallbackReceiverPrx __d = null;
        if(__obj != null)
        {
            ObjectPrx __bb = __obj.ice_facet(__facet);
            try
            {
                if(__bb.ice_isA(ice_staticId(), __ctx))
                {
                    CallbackReceiverPrxHelper __h = new CallbackReceiverPrxHelper();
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
    public static CallbackReceiverPrx checkedCast(ObjectPrx __obj, Map<String, String> __ctx)
    {
        CallbackReceiverPrx __d = null;
        if(__obj != null)
        {
            if(__obj instanceof CallbackReceiverPrx)
            {
                __d = (CallbackReceiverPrx)__obj;
            }
            else
            {
                if(__obj.ice_isA(ice_staticId(), __ctx))
                {
                    CallbackReceiverPrxHelper __h = new CallbackReceiverPrxHelper();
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
    public static CallbackReceiverPrx uncheckedCast(ObjectPrx __obj)
    {
        CallbackReceiverPrx __d = null;
        if(__obj != null)
        {
            if(__obj instanceof CallbackReceiverPrx)
            {
                __d = (CallbackReceiverPrx)__obj;
            }
            else
            {
                // No check is made here; the new helper only takes its state from __obj.
                CallbackReceiverPrxHelper __h = new CallbackReceiverPrxHelper();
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
    public static CallbackReceiverPrx uncheckedCast(ObjectPrx __obj, String __facet)
    {
        CallbackReceiverPrx __d = null;
        if(__obj != null)
        {
            ObjectPrx __bb = __obj.ice_facet(__facet);
            // A new helper is always built, even when __obj is already typed, because the facet
            // changes the target.
            CallbackReceiverPrxHelper __h = new CallbackReceiverPrxHelper();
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
    public void Receive(String _mess)
    {
        Receive(_mess, null, false);
    }

    @Override
    public void Receive(String _mess, Map<String, String> __ctx)
    {
        Receive(_mess, __ctx, true);
    }

    @Override
    protected _ObjectDelD __createDelegateD()
    {
        return new _CallbackReceiverDelD();
    }

    @Override
    protected _ObjectDelM __createDelegateM()
    {
        return new _CallbackReceiverDelM();
    }

    public static final long serialVersionUID = 0L;

    @Override
    public AsyncResult begin_Receive(String _mess)
    {
        // A null callback means the outcome is only seen through the returned AsyncResult and
        // end_Receive.
        return begin_Receive(_mess, null, false, null);
    }

    @Override
    public AsyncResult begin_Receive(String _mess, Callback_CallbackReceiver_Receive __cb)
    {
        return begin_Receive(_mess, null, false, __cb);
    }

    @Override
    public AsyncResult begin_Receive(String _mess, Callback __cb)
    {
        return begin_Receive(_mess, null, false, __cb);
    }

    @Override
    public AsyncResult begin_Receive(String _mess, Map<String, String> __ctx)
    {
        return begin_Receive(_mess, __ctx, true, null);
    }

    @Override
    public AsyncResult begin_Receive(String _mess, Map<String, String> __ctx, Callback_CallbackReceiver_Receive __cb)
    {
        return begin_Receive(_mess, __ctx, true, __cb);
    }

    @Override
    public AsyncResult begin_Receive(String _mess, Map<String, String> __ctx, Callback __cb)
    {
        return begin_Receive(_mess, __ctx, true, __cb);
    }

    private AsyncResult begin_Receive(String _mess, Map<String, String> __ctx, boolean __explicitCtx, CallbackBase __cb)
    {
        OutgoingAsync __result = new OutgoingAsync(this, __Receive_name, __cb);
        // Local exceptions raised while preparing, marshaling or sending are stored in the result
        // rather than thrown, so begin_Receive itself does not throw them.
        try
        {
            __result.__prepare(__Receive_name, OperationMode.Normal, __ctx, __explicitCtx);
            BasicStream __os = __result.__startWriteParams(FormatType.DefaultFormat);
            // Exactly one string is written. ___Receive on the dispatch side reads exactly one
            // string, so both must change together.
            __os.writeString(_mess);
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
    public void end_Receive(AsyncResult __iresult)
    {
        __end(__iresult, __Receive_name);
    }

    public static CallbackReceiverPrx __read(BasicStream __is)
    {
        // A null proxy on the stream yields null rather than an empty helper.
        ObjectPrx proxy = __is.readProxy();
        if(proxy != null)
        {
            CallbackReceiverPrxHelper result = new CallbackReceiverPrxHelper();
            result.__copyFrom(proxy);
            return result;
        }
        return null;
    }

    public static void __write(BasicStream __os, CallbackReceiverPrx v)
    {
        __os.writeProxy(v);
    }
}
