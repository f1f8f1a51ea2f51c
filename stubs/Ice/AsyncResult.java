package Ice;

import IceInternal.BasicStream;
import IceInternal.CallbackBase;
import IceInternal.Connection;

/**
 * Stand-in for the Ice 3.5 runtime's Ice.AsyncResult: the outcome of one request. It completes
 * once, with the reply's results or a LocalException, and hands itself to its callback on a
 * worker thread.
 */
public class AsyncResult {
    protected final ObjectPrx __proxy;
    private final String __operation;
    private final CallbackBase __callback;
    private boolean __done;
    private BasicStream __is;
    private LocalException __ex;

    protected AsyncResult(ObjectPrx proxy, String operation, CallbackBase cb) {
        __proxy = proxy;
        __operation = operation;
        __callback = cb;
    }

    public ObjectPrx getProxy() {
        return __proxy;
    }

    public String getOperation() {
        return __operation;
    }

    /** The first outcome wins; a late reply after a timeout is dropped. */
    public void __finished(BasicStream is, LocalException ex) {
        synchronized (this) {
            if (__done) {
                return;
            }
            __done = true;
            __is = is;
            __ex = ex;
            notifyAll();
        }
        if (__callback != null) {
            Connection.__pool.execute(() -> __callback.__completed(this));
        }
    }

    /** Waits for the outcome: the results, or the exception thrown. */
    public synchronized BasicStream __wait() {
        while (!__done) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new UnknownLocalException("interrupted while waiting for " + __operation);
            }
        }
        if (__ex != null) {
            throw __ex;
        }
        return __is;
    }
}
