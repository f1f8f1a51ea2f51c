package Ice;

import IceInternal.Connection;
import IceInternal.LocalExceptionWrapper;
import IceInternal.OutgoingAsync;
import Ice.Instrumentation.InvocationObserver;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Ice 3.5 runtime's Ice.ObjectPrxHelperBase: a proxy names an object (identity
 * and facet) and either a TCP endpoint (host, port, timeout in ms) or the connection it was
 * received on. Requests go out as OutgoingAsync over the communicator's connection.
 */
public class ObjectPrxHelperBase implements ObjectPrx {
    protected static final Map<String, String> _emptyContext = new HashMap<String, String>();

    public Communicator __communicator;
    public Identity __identity;
    public String __facet = "";
    public String __host;
    public int __port;
    public int __timeout = -1;
    /** The connection a received proxy is bound to (callbacks, routed objects), else null. */
    public Connection __con;

    public boolean ice_isA(String id) {
        return ice_isA(id, null);
    }

    public boolean ice_isA(String id, Map<String, String> ctx) {
        OutgoingAsync r = __request("ice_isA", ctx);
        r.__startWriteParams(FormatType.DefaultFormat).writeString(id);
        return r.__invoke().readBool();
    }

    public ObjectPrx ice_facet(String facet) {
        ObjectPrxHelperBase p = new ObjectPrxHelperBase();
        p.__copyFrom(this);
        p.__facet = facet;
        return p;
    }

    public AsyncResult begin_ice_ping(Callback_Object_ice_ping cb) {
        OutgoingAsync r = new OutgoingAsync(this, "ice_ping", cb);
        r.__prepare("ice_ping", OperationMode.Idempotent, null, false);
        r.__send(true);
        return r;
    }

    public void __copyFrom(ObjectPrx from) {
        ObjectPrxHelperBase p = (ObjectPrxHelperBase) from;
        __communicator = p.__communicator;
        __identity = p.__identity;
        __facet = p.__facet;
        __host = p.__host;
        __port = p.__port;
        __timeout = p.__timeout;
        __con = p.__con;
    }

    /** A request of this proxy, ready for its parameters. */
    public OutgoingAsync __request(String operation, Map<String, String> ctx) {
        OutgoingAsync r = new OutgoingAsync(this, operation, null);
        r.__prepare(operation, OperationMode.Normal, ctx, true);
        return r;
    }

    /** The connection this proxy's requests go over, opened if need be (may block). */
    public Connection __connection() {
        if (__con != null) {
            return __con;
        }
        if (__host != null) {
            return __communicator.__connect(__host, __port, __timeout);
        }
        ObjectPrxHelperBase router = __communicator.__router;
        if (router == null || router == this) {
            throw new ConnectFailedException("no endpoint for " + __identity.category + "/" + __identity.name);
        }
        return router.__connection();
    }

    protected _ObjectDelM __createDelegateM() {
        return new _ObjectDelM();
    }

    protected _ObjectDelD __createDelegateD() {
        return new _ObjectDelD();
    }

    public _ObjectDel __getDelegate(boolean ajax) {
        // ajax is ignored and a collocated _ObjectDelD is never chosen, where Ice uses one for a
        // servant in the same communicator.
        _ObjectDelM delegate = __createDelegateM();
        delegate.__proxy = this;
        return delegate;
    }

    /** No retries (the project sets Ice.RetryIntervals to -1): the failure goes to the caller. */
    public void __handleExceptionWrapper(_ObjectDel delegate, LocalExceptionWrapper ex, InvocationObserver observer) {
        throw ex.get();
    }

    public int __handleException(_ObjectDel delegate, LocalException ex, java.lang.Object interval, int cnt,
            InvocationObserver observer) {
        throw ex;
    }

    public void __end(AsyncResult r, String operation) {
        // Only waits; Ice first checks that r came from this proxy and operation and throws
        // IllegalArgumentException if not.
        r.__wait();
    }
}
