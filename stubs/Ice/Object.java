package Ice;

/**
 * Stand-in for the Ice 3.5 runtime's Ice.Object (no registry serves that API): a servant, which
 * the object adapter's connections dispatch requests to through __dispatch.
 */
public interface Object {
    /**
     * No ice_ping here, unlike Ice.Object, whose servants answer pings through it.
     */
    boolean ice_isA(String s);

    boolean ice_isA(String s, Current current);

    String[] ice_ids();

    String[] ice_ids(Current current);

    String ice_id();

    String ice_id(Current current);

    DispatchStatus __dispatch(IceInternal.Incoming in, Current current);
}
