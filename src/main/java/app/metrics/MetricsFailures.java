/*
 * Holds a name and a map of failures, and writes both to a BasicStream, name first. Equality and
 * hashing are based on the values of those two fields.
 */
package app.metrics;

import IceInternal.BasicStream;
import IceInternal.HashUtil;

import java.io.Serializable;
import java.util.Map;

public class MetricsFailures
    implements Serializable, Cloneable
{
    public void writeTo(BasicStream ostr)
    {
        ostr.writeString(name);
        FailureMapHelper.write(ostr, failures);
    }

    /**
     * super.clone copies field references only, so the clone shares the same failures map with the
     * original.
     */
    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch(CloneNotSupportedException ex)
        {
            assert false; // impossible
        }
        return o;
    }

    public boolean equals(Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        MetricsFailures _r = null;
        if(rhs instanceof MetricsFailures)
        {
            _r = (MetricsFailures)rhs;
        }

        if(_r != null)
        {
            // The reference check covers both-null and the same object. Otherwise both values must
            // be non-null and equal.
            if(name != _r.name)
            {
                if(name == null || _r.name == null || !name.equals(_r.name))
                {
                    return false;
                }
            }
            if(failures != _r.failures)
            {
                if(failures == null || _r.failures == null || !failures.equals(_r.failures))
                {
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    public int hashCode()
    {
        int h_ = 5381;
        // A constant type name is mixed in before the fields. Equal name and failures give equal
        // hashes, which keeps hashCode consistent with equals.
        h_ = HashUtil.hashAdd(h_, "::IceMX::MetricsFailures");
        h_ = HashUtil.hashAdd(h_, name);
        h_ = HashUtil.hashAdd(h_, failures);
        return h_;
    }

    public String name;

    public Map failures;
}
