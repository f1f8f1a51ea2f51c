package Ice;

/**
 * Stand-in for the Ice 3.5 runtime's Ice._ObjectDel: the delegate that carries a proxy's
 * synchronous calls.
 */
public interface _ObjectDel {
}
