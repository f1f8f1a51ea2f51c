package IceInternal;

/**
 * Stand-in for the Ice 3.5 runtime's IceInternal.CallbackBase: the callback of a begin_* call,
 * handed the completed request on a worker thread.
 */
public abstract class CallbackBase {
    public abstract void __completed(Ice.AsyncResult r);
}
