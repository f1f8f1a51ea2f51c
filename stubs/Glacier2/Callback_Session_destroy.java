package Glacier2;

/**
 * Stand-in for Glacier2's Callback_Session_destroy, the callback type of begin_destroy (the
 * project passes none).
 */
public abstract class Callback_Session_destroy extends IceInternal.CallbackBase {
}
