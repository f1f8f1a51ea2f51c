/*
 * Writes a failure-count map: the entry count first, then each name and count in the map's
 * iteration order.
 */
package app.metrics;

import IceInternal.BasicStream;

import java.util.Map;

/**
 * Writes a failures map (failure name to count): its size, then each name and count.
 */
final class FailureMapHelper
{
    static void write(BasicStream os, Map failures)
    {
        // Null writes size 0, the same as an empty map.
        if(failures == null)
        {
            os.writeSize(0);
            return;
        }
        os.writeSize(failures.size());
        for(Object o : failures.entrySet())
        {
            Map.Entry e = (Map.Entry)o;
            os.writeString((String)e.getKey());
            os.writeInt((Integer)e.getValue());
        }
    }
}
