package IceInternal;

import Ice.AsyncResult;
import Ice.FormatType;
import Ice.LocalException;
import Ice.ObjectPrx;
import Ice.ObjectPrxHelperBase;
import Ice.OperationMode;
import Ice.TimeoutException;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the Ice 3.5 runtime's IceInternal.OutgoingAsync: a request on its way. __send only
 * queues it: the caller's thread neither connects nor writes to a socket, and the outcome comes
 * to the callback; __invoke waits for it (twoway call). Either way a reply that does not come
 * within the proxy's timeout ends the request with TimeoutException.
 */
public class OutgoingAsync extends AsyncResult {
    OperationMode mode = OperationMode.Normal;
    Map<String, String> ctx;
    final BasicStream os = new BasicStream();

    public OutgoingAsync(ObjectPrx proxy, String operation, CallbackBase cb) {
        super(proxy, operation, cb);
    }

    /**
     * Only keeps the mode and context, whereas Ice writes the whole request header into the stream
     * here; this runtime's Connection writes the header when the request is sent.
     */
    public void __prepare(String operation, OperationMode mode, Map<String, String> ctx, boolean explicitCtx) {
        this.mode = mode;
        this.ctx = ctx;
    }

    public BasicStream __startWriteParams(FormatType format) {
        return os;
    }

    public void __endWriteParams() {
    }

    public void __writeEmptyParams() {
    }

    public boolean __send(boolean synchronous) {
        final ObjectPrxHelperBase p = (ObjectPrxHelperBase) __proxy;
        if (p.__timeout > 0) {
            Connection.__timer.schedule(() -> __finished(null,
                    new TimeoutException(getOperation() + ": no reply within " + p.__timeout + " ms")),
                    p.__timeout, TimeUnit.MILLISECONDS);
        }
        Connection c = p.__con != null ? p.__con : p.__communicator.__current();
        if (c != null) {
            c.__send(this);
        } else {
            Connection.__pool.execute(() -> {
                try {
                    p.__connection().__send(this);
                } catch (LocalException ex) {
                    __finished(null, ex);
                }
            });
        }
        return false;
    }

    public void __exceptionAsync(LocalException ex) {
        __finished(null, ex);
    }

    /** Sends and waits for the reply: its results, or the exception thrown. */
    public BasicStream __invoke() {
        __send(true);
        return __wait();
    }
}
