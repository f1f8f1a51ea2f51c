package Ice;

import IceInternal.Connection;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Ice 3.5 runtime's Ice.ObjectAdapter: holds servants by identity. With an
 * endpoint it listens once activated; with a router its servants answer requests that come over
 * the router's connection (callbacks).
 */
public class ObjectAdapter {
    private final Communicator communicator;
    private final String host;
    private final int port;
    private final int timeout;
    private final Map<String, Object> servants = new ConcurrentHashMap<String, Object>();
    private ServerSocket server;

    ObjectAdapter(Communicator communicator, String host, int port, int timeout) {
        this.communicator = communicator;
        this.host = host;
        this.port = port;
        this.timeout = timeout;
    }

    public ObjectPrx add(Object servant, Identity id) {
        // A second servant under the same identity replaces the first; Ice throws
        // AlreadyRegisteredException.
        servants.put(id.category + "/" + id.name, servant);
        // The returned proxy has no endpoint, unlike Ice's, which carries the adapter's.
        ObjectPrxHelperBase p = new ObjectPrxHelperBase();
        p.__communicator = communicator;
        p.__identity = id;
        return p;
    }

    public Object remove(Identity id) {
        // An unknown identity gives null here; Ice throws NotRegisteredException.
        return servants.remove(id.category + "/" + id.name);
    }

    Object __find(Identity id) {
        return servants.get(id.category + "/" + id.name);
    }

    public synchronized void activate() {
        if (host == null || server != null) {
            return;
        }
        try {
            server = new ServerSocket();
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(host, port));
        } catch (IOException ex) {
            throw new UnknownLocalException("cannot listen on " + host + ":" + port + ": " + ex.getMessage());
        }
        final ServerSocket listening = server;
        Thread acceptor = new Thread(() -> {
            try {
                while (true) {
                    Socket s = listening.accept();
                    communicator.__accepted(new Connection(communicator, s, timeout));
                }
            } catch (IOException ex) {
                // closed by __close
            }
        }, "ice-accept-" + port);
        acceptor.setDaemon(true);
        acceptor.start();
    }

    synchronized void __close() {
        if (server != null) {
            try {
                server.close();
            } catch (IOException e) {
            }
        }
    }
}
