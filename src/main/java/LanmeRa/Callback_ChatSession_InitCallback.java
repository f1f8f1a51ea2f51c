package LanmeRa;

/**
 * Callback type of begin_InitCallback; the app passes none.
 */
public abstract class Callback_ChatSession_InitCallback extends IceInternal.CallbackBase
{
}
