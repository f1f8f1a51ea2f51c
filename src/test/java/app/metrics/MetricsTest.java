/*
 * Unit tests for MetricsResolver attribute lookup and for MetricsFailures equality and
 * serialization. Probe registers four attributes: two read directly through a public field or a
 * getter, and two read through a getter followed by a field or method on the returned Member. The
 * first test checks that resolve returns each value and rejects an unknown name. The second test
 * builds MetricsFailures through the failures helper and checks equals, hashCode and the order
 * written to a BasicStream.
 */
package app.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import IceInternal.BasicStream;

import java.util.HashMap;

import org.junit.Test;

public class MetricsTest {
    public static class Member {
        public String state = "open";

        public String getMode() {
            return "tcp";
        }
    }

    public static class Probe extends MetricsResolver {
        public String id = "p1";

        Probe(AttributeRegistry registry) {
            super(registry);
        }

        public String getParent() {
            return "adapter";
        }

        public Member getMember() {
            return new Member();
        }
    }

    @Test
    public void resolvesAttributesRegisteredByFieldMethodAndMember() throws Exception {
        AttributeRegistry registry = new AttributeRegistry();
        registry.add("id", Probe.class.getField("id"));
        registry.add("parent", Probe.class.getMethod("getParent"));
        // In two-step entries, getMember is called on the probe and the field or method is then
        // read from the returned Member, giving "open" and "tcp".
        registry.add("state", Probe.class.getMethod("getMember"), Member.class.getField("state"));
        registry.add("mode", Probe.class.getMethod("getMember"), Member.class.getMethod("getMode"));
        Probe probe = new Probe(registry);

        assertEquals("p1", probe.resolve("id"));
        assertEquals("adapter", probe.resolve("parent"));
        assertEquals("open", probe.resolve("state"));
        assertEquals("tcp", probe.resolve("mode"));
        try {
            // An unregistered name throws an IllegalArgumentException whose message is the name
            // itself.
            probe.resolve("bogus");
            fail();
        } catch (IllegalArgumentException ex) {
            assertEquals("bogus", ex.getMessage());
        }
    }

    @Test
    public void failuresEqualByNameAndCountsAndWriteNameThenCounts() {
        MetricsFailures a = failures("conn", 2), b = failures("conn", 2);
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertNotEquals(a, failures("conn", 3));
        // An empty MetricsFailures, with no name or map set, differs from a filled one but equals
        // another empty one.
        assertNotEquals(a, new MetricsFailures());
        assertEquals(new MetricsFailures(), new MetricsFailures());

        BasicStream os = new BasicStream();
        // The reads below check the wire order: the name, the map size, then each key and its int
        // count.
        a.writeTo(os);
        assertEquals("conn", os.readString());
        assertEquals(1, os.readSize());
        assertEquals("timeout", os.readString());
        assertEquals(2, os.readInt());
    }

    private static MetricsFailures failures(String name, int timeouts) {
        MetricsFailures f = new MetricsFailures();
        f.name = name;
        // A raw HashMap holding one timeout entry with the given count.
        f.failures = new HashMap();
        f.failures.put("timeout", timeouts);
        return f;
    }
}
