/*
 * Server-side base for CallbackReceiver servants: a subclass implements Receive(String, Current),
 * and each incoming request enters through __dispatch. __dispatch finds the operation name in the
 * sorted __all table and routes by that position to ___Receive or to an inherited ice_* handler.
 * ___Receive reads one string parameter, calls the servant and sends an empty reply. Type queries
 * are answered from __ids.
 */
package LanmeRa;

import Ice.Current;
import Ice.DispatchStatus;
import Ice.ObjectImpl;
import Ice.OperationMode;
import Ice.OperationNotExistException;

import IceInternal.BasicStream;
import IceInternal.Incoming;

import java.util.Arrays;

public abstract class _CallbackReceiverDisp extends ObjectImpl implements CallbackReceiver
{
    public static final long serialVersionUID = 0L;

    protected void ice_copyStateFrom(Ice.Object __obj)
        throws java.lang.CloneNotSupportedException
    {
        // State copying is always refused for this type.
        throw new java.lang.CloneNotSupportedException();
    }

    /**
     * Index 0 is the own type ID that ice_id returns. The array is not sorted ("::Ice::" sorts
     * first), so ice_isA looks through it whole.
     */
    public static final String[] __ids =
    {
        "::LanmeRa::CallbackReceiver",
        "::Ice::Object"
    };

    @Override
    public boolean ice_isA(String s)
    {
        // A linear scan over both IDs, so the array order does not matter here.
        return Arrays.asList(__ids).contains(s);
    }

    @Override
    public boolean ice_isA(String s, Current __current)
    {
        return Arrays.asList(__ids).contains(s);
    }

    @Override
    public String[] ice_ids()
    {
        return __ids;
    }

    @Override
    public String[] ice_ids(Current __current)
    {
        return __ids;
    }

    @Override
    public String ice_id()
    {
        return __ids[0];
    }

    @Override
    public String ice_id(Current __current)
    {
        return __ids[0];
    }

    public static String ice_staticId()
    {
        return __ids[0];
    }

    @Override
    public final void Receive(String _mess)
    {
        // A local call has no request context, so null stands in for the Current.
        Receive(_mess, null);
    }

    public static DispatchStatus ___Receive(CallbackReceiver __obj, Incoming __inS, Current __current)
    {
        __checkMode(OperationMode.Normal, __current.mode);
        BasicStream __is = __inS.startReadParams();
        String _mess = __is.readString();
        // Parameters must be fully read before the servant runs; the reply has no parameters
        // because Receive returns nothing.
        __inS.endReadParams();
        __obj.Receive(_mess, __current);
        __inS.__writeEmptyParams();
        return DispatchStatus.DispatchOK;
    }

    /**
     * Must stay in ascending order for binarySearch, and each case number in __dispatch is a
     * position here, so adding a name shifts the later cases; for example "ice_ids" is found at 2.
     */
    private static final String[] __all =
    {
        "Receive",
        "ice_id",
        "ice_ids",
        "ice_isA",
        "ice_ping"
    };

    @Override
    public DispatchStatus __dispatch(Incoming in, Current __current)
    {
        int pos = Arrays.binarySearch(__all, __current.operation);
        // A name not in the table, such as "receive" in lower case, gives a negative position.
        if(pos < 0)
        {
            throw new OperationNotExistException(__current.id, __current.facet, __current.operation);
        }

        switch(pos)
        {
            case 0:
            {
                return ___Receive(this, in, __current);
            }
            case 1:
            {
                return ___ice_id(this, in, __current);
            }
            case 2:
            {
                return ___ice_ids(this, in, __current);
            }
            case 3:
            {
                return ___ice_isA(this, in, __current);
            }
            case 4:
            {
                return ___ice_ping(this, in, __current);
            }
        }

        // Reached only if __all gains an entry with no matching case.
        assert(false);
        throw new OperationNotExistException(__current.id, __current.facet, __current.operation);
    }

    @Override
    protected void __writeImpl(BasicStream __os)
    {
        // Only an empty slice headed by the type ID is written, and __readImpl must consume
        // exactly that.
        __os.startWriteSlice(ice_staticId(), -1, true);
        __os.endWriteSlice();
    }

    @Override
    protected void __readImpl(BasicStream __is)
    {
        __is.startReadSlice();
        __is.endReadSlice();
    }
}
