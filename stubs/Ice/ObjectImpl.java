package Ice;

import IceInternal.BasicStream;
import IceInternal.Incoming;

import java.util.Arrays;

/**
 * Stand-in for the Ice 3.5 runtime's Ice.ObjectImpl: the base of servants, with the dispatch of
 * the operations that every object has.
 */
public abstract class ObjectImpl implements Object {
    public boolean ice_isA(String s) {
        return ice_isA(s, null);
    }

    public boolean ice_isA(String s, Current current) {
        return Arrays.asList(ice_ids(current)).contains(s);
    }

    public String[] ice_ids() {
        return ice_ids(null);
    }

    public String[] ice_ids(Current current) {
        return new String[] { ice_id(current) };
    }

    public String ice_id() {
        return ice_id(null);
    }

    public String ice_id(Current current) {
        return "::Ice::Object";
    }

    protected void __writeImpl(BasicStream os) {
    }

    protected void __readImpl(BasicStream is) {
    }

    public static void __checkMode(OperationMode expected, OperationMode received) {
        // Any mismatch throws; Ice lets a Nonmutating request pass where Idempotent is expected.
        if (expected != received) {
            throw new MarshalException("operation mode " + received + ", expected " + expected);
        }
    }

    public static DispatchStatus ___ice_isA(Object servant, Incoming in, Current current) {
        String id = in.startReadParams().readString();
        in.endReadParams();
        in.__startWriteParams().writeBool(servant.ice_isA(id, current));
        return DispatchStatus.DispatchOK;
    }

    public static DispatchStatus ___ice_ping(Object servant, Incoming in, Current current) {
        in.__writeEmptyParams();
        return DispatchStatus.DispatchOK;
    }

    public static DispatchStatus ___ice_id(Object servant, Incoming in, Current current) {
        in.__startWriteParams().writeString(servant.ice_id(current));
        return DispatchStatus.DispatchOK;
    }

    public static DispatchStatus ___ice_ids(Object servant, Incoming in, Current current) {
        String[] ids = servant.ice_ids(current);
        BasicStream os = in.__startWriteParams();
        os.writeSize(ids.length);
        for (String id : ids) {
            os.writeString(id);
        }
        return DispatchStatus.DispatchOK;
    }
}
