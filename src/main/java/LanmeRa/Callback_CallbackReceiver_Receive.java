package LanmeRa;

/**
 * Callback type of begin_Receive; the app passes none.
 */
public abstract class Callback_CallbackReceiver_Receive extends IceInternal.CallbackBase
{
}
