package Ice;

/**
 * Stand-in for the Ice 3.5 runtime's Ice._ObjectDelM: the delegate of remote calls; subclasses
 * send their requests through __proxy.__request(...).__invoke().
 */
public class _ObjectDelM implements _ObjectDel {
    protected ObjectPrxHelperBase __proxy;
}
