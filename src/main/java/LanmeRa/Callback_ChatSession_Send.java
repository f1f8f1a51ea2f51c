/*
 * Routes one begin_Send completion to the right hook. __completed collects the outcome through
 * end_Send, which rethrows any local failure.
 */
package LanmeRa;

/**
 * Callback of begin_Send (ChatSession.Send): response() when the call succeeded, exception(ex) when it
 * failed; both run on a runtime thread.
 */
public abstract class Callback_ChatSession_Send extends IceInternal.CallbackBase
{
    public abstract void response();

    public abstract void exception(Ice.LocalException ex);

    public final void __completed(Ice.AsyncResult __result)
    {
        try
        {
            ((ChatSessionPrx)__result.getProxy()).end_Send(__result);
        }
        catch(Ice.LocalException __ex)
        {
            exception(__ex);
            // Returning here keeps response() from also running after a failure.
            return;
        }
        response();
    }
}
