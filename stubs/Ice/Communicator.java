package Ice;

import IceInternal.Connection;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Ice 3.5 runtime's Ice.Communicator. A client communicator has one TCP
 * connection at a time, to the endpoint its proxies (or its default router) name; a server's
 * adapters accept connections. Requests arriving on any of its connections go to the servants of
 * its adapters.
 */
public class Communicator {
    ObjectPrxHelperBase __router;
    private final List<ObjectAdapter> adapters = new CopyOnWriteArrayList<ObjectAdapter>();
    private final List<Connection> connections = new ArrayList<Connection>();
    private volatile Connection client;
    private boolean destroyed;

    /** Parses "category/name:tcp -h HOST -p PORT -t TIMEOUT" (options in any order). */
    public ObjectPrx stringToProxy(String s) {
        // Everything before the first colon is the identity, split once at '/'; Ice also reads
        // proxy options there, such as -f facet or -o, and unescapes the identity.
        int colon = s.indexOf(':');
        String ident = colon < 0 ? s : s.substring(0, colon);
        ObjectPrxHelperBase p = __endpoint(colon < 0 ? "" : s.substring(colon + 1));
        int slash = ident.indexOf('/');
        p.__identity = new Identity(ident.substring(slash + 1), slash < 0 ? "" : ident.substring(0, slash));
        return p;
    }

    /**
     * Any proxy without a host picks up this router when it connects, even one made earlier; in
     * Ice only proxies created after the call get the default router.
     */
    public void setDefaultRouter(RouterPrx router) {
        __router = (ObjectPrxHelperBase) router;
    }

    /** Servants of this adapter are reached through the router's connection. */
    public ObjectAdapter createObjectAdapterWithRouter(String name, RouterPrx router) {
        ObjectAdapter a = new ObjectAdapter(this, null, 0, -1);
        adapters.add(a);
        return a;
    }

    /** An adapter that listens on "tcp -h HOST -p PORT [-t TIMEOUT]" once activated. */
    public ObjectAdapter createObjectAdapterWithEndpoints(String name, String endpoints) {
        ObjectPrxHelperBase e = __endpoint(endpoints);
        ObjectAdapter a = new ObjectAdapter(this, e.__host, e.__port, e.__timeout);
        adapters.add(a);
        return a;
    }

    /** Stops listening and closes every connection; their pending requests fail. */
    public void destroy() {
        List<Connection> open;
        synchronized (this) {
            destroyed = true;
            open = new ArrayList<Connection>(connections);
        }
        for (ObjectAdapter a : adapters) {
            a.__close();
        }
        for (Connection c : open) {
            c.close();
        }
    }

    private ObjectPrxHelperBase __endpoint(String endpoint) {
        ObjectPrxHelperBase p = new ObjectPrxHelperBase();
        p.__communicator = this;
        String[] t = endpoint.trim().split("\\s+");
        for (int i = 1; i + 1 < t.length; i += 2) {
            if (t[i].equals("-h")) {
                p.__host = t[i + 1];
            } else if (t[i].equals("-p")) {
                p.__port = Integer.parseInt(t[i + 1]);
            } else if (t[i].equals("-t")) {
                p.__timeout = Integer.parseInt(t[i + 1]);
            }
        }
        return p;
    }

    /** The open connection, if there is one: taking it never blocks. */
    public Connection __current() {
        Connection c = client;
        return c != null && !c.isClosed() ? c : null;
    }

    /** The communicator's one connection, made to host:port if there is none open. */
    public synchronized Connection __connect(String host, int port, int timeout) {
        if (destroyed) {
            throw new ConnectFailedException("communicator destroyed");
        }
        // One client connection serves every host and port: while it is open, a call for another
        // endpoint still gets it, where Ice connects per endpoint.
        if (__current() != null) {
            return client;
        }
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(host, port), Math.max(timeout, 0));
            client = new Connection(this, s, timeout);
        } catch (SocketTimeoutException ex) {
            __closeQuietly(s);
            throw new TimeoutException("connect to " + host + ":" + port);
        } catch (IOException ex) {
            __closeQuietly(s);
            throw new ConnectFailedException(host + ":" + port + ": " + ex.getMessage());
        }
        connections.add(client);
        return client;
    }

    private static void __closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException e) {
        }
    }

    /** Takes in a connection that an adapter accepted. */
    void __accepted(Connection c) {
        synchronized (this) {
            if (!destroyed) {
                connections.add(c);
                return;
            }
        }
        c.close();
    }

    public synchronized void __closed(Connection c) {
        connections.remove(c);
    }

    /** The servant for a request's identity, or null. */
    public Object __find(Identity id) {
        for (ObjectAdapter a : adapters) {
            Object servant = a.__find(id);
            if (servant != null) {
                return servant;
            }
        }
        return null;
    }
}
