/*
 * Servant side of Receive; the Current overload also gets the runtime's per-call dispatch details.
 */
package LanmeRa;

/**
 * Servant type of ::LanmeRa::CallbackReceiver (interface CallbackReceiver { void Receive(string mess); }).
 */
public interface CallbackReceiver extends Ice.Object
{
    public void Receive(String mess);

    public void Receive(String mess, Ice.Current __current);
}
