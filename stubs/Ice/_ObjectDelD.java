package Ice;

/**
 * Stand-in for the Ice 3.5 runtime's Ice._ObjectDelD, the delegate of collocated calls, which this
 * runtime never makes.
 */
public class _ObjectDelD implements _ObjectDel {
}
