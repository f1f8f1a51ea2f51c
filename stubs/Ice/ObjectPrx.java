package Ice;

import java.util.Map;

/**
 * Stand-in for the Ice 3.5 runtime's Ice.ObjectPrx: a proxy, with the operations the project calls.
 */
public interface ObjectPrx {
    boolean ice_isA(String id);

    boolean ice_isA(String id, Map<String, String> ctx);

    ObjectPrx ice_facet(String facet);

    AsyncResult begin_ice_ping(Callback_Object_ice_ping cb);
}
