package Ice;

/**
 * Stand-in for the Ice 3.5 runtime's Ice.Callback, the generic completion callback (a type the
 * generated proxies accept; the project passes none).
 */
public abstract class Callback extends IceInternal.CallbackBase {
}
