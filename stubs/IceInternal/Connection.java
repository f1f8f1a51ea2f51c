package IceInternal;

import Ice.Communicator;
import Ice.ConnectionLostException;
import Ice.Current;
import Ice.DispatchStatus;
import Ice.FacetNotExistException;
import Ice.Identity;
import Ice.ObjectNotExistException;
import Ice.ObjectPrxHelperBase;
import Ice.OperationMode;
import Ice.UnknownLocalException;
import Ice.UnknownUserException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the Ice 3.5 runtime's connection: one TCP connection that carries requests and
 * replies both ways, in this runtime's own framing. A frame is its length (int) and a stream:
 * a request is 0, request id, identity name and category, facet, operation, mode, then the
 * parameters; a reply is 1, request id, status (0 results, 1 user exception type id and reason,
 * 2 no such object, 3 no such facet, 4 other failure text), then the rest. One thread reads,
 * one writes (frames go out in the order queued), one dispatches incoming requests to the
 * communicator's servants in order. When the connection closes, its pending requests fail with
 * ConnectionLostException and its close listeners run.
 */
public final class Connection {
    static final ThreadFactory DAEMON = r -> {
        Thread t = new Thread(r, "ice");
        t.setDaemon(true);
        return t;
    };
    /** Runs callbacks and connects. */
    public static final ExecutorService __pool = Executors.newCachedThreadPool(DAEMON);
    /** Times requests out. */
    public static final ScheduledExecutorService __timer = Executors.newSingleThreadScheduledExecutor(DAEMON);

    final Communicator communicator;
    final int timeout;
    private final Socket socket;
    private final DataOutputStream out;
    private final ExecutorService writer = Executors.newSingleThreadExecutor(DAEMON);
    private final ExecutorService dispatcher = Executors.newSingleThreadExecutor(DAEMON);
    private final Map<Integer, OutgoingAsync> pending = new HashMap<Integer, OutgoingAsync>();
    private final List<Runnable> closeListeners = new ArrayList<Runnable>();
    private int lastId;
    private boolean closed;

    public Connection(Communicator communicator, Socket socket, int timeout) throws IOException {
        this.communicator = communicator;
        this.socket = socket;
        this.timeout = timeout;
        socket.setTcpNoDelay(true);
        out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        final DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
        Thread reader = new Thread(() -> read(in), "ice-read");
        reader.setDaemon(true);
        reader.start();
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    /** Runs r when the connection closes (at once if it is closed). */
    public void addCloseListener(Runnable r) {
        synchronized (this) {
            if (!closed) {
                closeListeners.add(r);
                return;
            }
        }
        r.run();
    }

    /** Queues the request; its reply, or the connection's loss, completes it. */
    void __send(OutgoingAsync r) {
        int id;
        synchronized (this) {
            if (closed) {
                r.__finished(null, new ConnectionLostException("connection closed"));
                return;
            }
            id = ++lastId;
            pending.put(id, r);
        }
        ObjectPrxHelperBase p = (ObjectPrxHelperBase) r.getProxy();
        BasicStream f = new BasicStream();
        f.writeByte((byte) 0);
        f.writeInt(id);
        f.writeString(p.__identity.name);
        f.writeString(p.__identity.category);
        f.writeString(p.__facet);
        f.writeString(r.getOperation());
        f.writeByte((byte) r.mode.ordinal());
        f.writeSize(r.ctx == null ? 0 : r.ctx.size());
        if (r.ctx != null) {
            for (Map.Entry<String, String> e : r.ctx.entrySet()) {
                f.writeString(e.getKey());
                f.writeString(e.getValue());
            }
        }
        f.append(r.os.buf, 0, r.os.size);
        write(f);
    }

    private synchronized void write(final BasicStream frame) {
        if (closed) {
            return;
        }
        writer.execute(() -> {
            try {
                out.writeInt(frame.size);
                out.write(frame.buf, 0, frame.size);
                out.flush();
            } catch (IOException ex) {
                close();
            }
        });
    }

    private void read(DataInputStream in) {
        try {
            while (true) {
                byte[] frame = new byte[in.readInt()];
                in.readFully(frame);
                final BasicStream s = new BasicStream(this, frame, frame.length);
                if (s.readByte() == 0) {
                    dispatcher.execute(() -> dispatch(s));
                } else {
                    reply(s);
                }
            }
        } catch (IOException | RuntimeException ex) {
            close();
        }
    }

    private void reply(BasicStream s) {
        OutgoingAsync r;
        synchronized (this) {
            r = pending.remove(s.readInt());
        }
        if (r == null) {
            return;
        }
        switch (s.readByte()) {
        case 0:
            r.__finished(s, null);
            break;
        case 1:
            // Every user exception becomes UnknownUserException here, even one the operation
            // declares, which Ice unmarshals and throws as its own type.
            r.__finished(null, new UnknownUserException(s.readString(), s.readString()));
            break;
        case 2:
            r.__finished(null, new ObjectNotExistException(s.readString()));
            break;
        case 3:
            r.__finished(null, new FacetNotExistException(s.readString()));
            break;
        default:
            r.__finished(null, new UnknownLocalException(s.readString()));
        }
    }

    private void dispatch(BasicStream s) {
        BasicStream reply = new BasicStream();
        reply.writeByte((byte) 1);
        reply.writeInt(s.readInt());
        Current current = new Current();
        current.id = new Identity(s.readString(), s.readString());
        current.facet = s.readString();
        current.operation = s.readString();
        current.mode = OperationMode.values()[s.readByte()];
        current.con = this;
        // The request context is read and dropped, so servants never see it, whereas Ice hands it
        // to the servant in Current.ctx.
        for (int n = s.readSize(); n > 0; n--) {
            s.readString();
            s.readString();
        }
        String target = current.id.category + "/" + current.id.name;
        Ice.Object servant = communicator.__find(current.id);
        if (servant == null) {
            reply.writeByte((byte) 2);
            reply.writeString(target);
        } else if (!current.facet.isEmpty()) {
            reply.writeByte((byte) 3);
            reply.writeString(target + " -f " + current.facet);
        } else {
            try {
                Incoming in = new Incoming(s);
                DispatchStatus status = servant.__dispatch(in, current);
                reply.writeByte((byte) (status == DispatchStatus.DispatchOK ? 0 : 1));
                reply.append(in.os.buf, 0, in.os.size);
            } catch (RuntimeException ex) {
                reply.writeByte((byte) 4);
                reply.writeString(target + " " + current.operation + ": " + ex);
            }
        }
        write(reply);
    }

    /** Closes the socket; pending requests fail with ConnectionLostException. */
    public void close() {
        List<OutgoingAsync> failed;
        List<Runnable> listeners;
        synchronized (this) {
            if (closed) {
                return;
            }
            closed = true;
            failed = new ArrayList<OutgoingAsync>(pending.values());
            pending.clear();
            listeners = new ArrayList<Runnable>(closeListeners);
        }
        try {
            socket.close();
        } catch (IOException e) {
        }
        writer.shutdown();
        dispatcher.shutdown();
        communicator.__closed(this);
        for (OutgoingAsync r : failed) {
            r.__finished(null, new ConnectionLostException("connection closed"));
        }
        for (Runnable l : listeners) {
            l.run();
        }
    }
}
