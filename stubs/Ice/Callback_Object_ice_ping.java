package Ice;

/**
 * Stand-in for the Ice 3.5 runtime's Ice.Callback_Object_ice_ping: the outcome of begin_ice_ping.
 */
public abstract class Callback_Object_ice_ping extends IceInternal.CallbackBase {
    public abstract void response();

    public abstract void exception(LocalException ex);

    public final void __completed(AsyncResult r) {
        try {
            r.__wait();
        } catch (LocalException ex) {
            exception(ex);
            return;
        }
        response();
    }
}
