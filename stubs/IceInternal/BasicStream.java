package IceInternal;

import Ice.Identity;
import Ice.MarshalException;
import Ice.ObjectPrx;
import Ice.ObjectPrxHelperBase;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Stand-in for the Ice 3.5 runtime's IceInternal.BasicStream: a byte buffer that values are
 * written to at its end and read from its front, in this runtime's own encoding (big-endian ints,
 * sizes as ints, strings as UTF-8 bytes after their size). A stream that came in on a connection
 * knows it, so that a proxy read from it without an endpoint is bound to that connection.
 */
public class BasicStream {
    byte[] buf;
    int size;
    private int pos;
    private final Connection con;

    public BasicStream() {
        this(null, new byte[64], 0);
    }

    BasicStream(Connection con, byte[] data, int size) {
        this.con = con;
        this.buf = data;
        this.size = size;
    }

    void append(byte[] b, int off, int len) {
        if (size + len > buf.length) {
            buf = Arrays.copyOf(buf, Math.max(buf.length * 2, size + len));
        }
        System.arraycopy(b, off, buf, size, len);
        size += len;
    }

    public void writeByte(byte v) {
        append(new byte[] { v }, 0, 1);
    }

    public void writeBool(boolean v) {
        writeByte((byte) (v ? 1 : 0));
    }

    /**
     * Writes big-endian, whereas Ice's encoding puts the least significant byte first.
     */
    public void writeInt(int v) {
        append(new byte[] { (byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v }, 0, 4);
    }

    public void writeLong(long v) {
        writeInt((int) (v >> 32));
        writeInt((int) v);
    }

    public void writeSize(int v) {
        // Always takes four bytes, whereas Ice writes a size under 255 as one byte and a larger
        // one as 255 followed by an int.
        writeInt(v);
    }

    public void writeString(String v) {
        byte[] b = (v == null ? "" : v).getBytes(StandardCharsets.UTF_8);
        writeSize(b.length);
        append(b, 0, b.length);
    }

    /** A null proxy is an empty identity; a proxy without endpoint has an empty host. */
    public void writeProxy(ObjectPrx v) {
        ObjectPrxHelperBase p = (ObjectPrxHelperBase) v;
        writeString(p == null ? "" : p.__identity.name);
        writeString(p == null ? "" : p.__identity.category);
        if (p != null) {
            writeString(p.__facet);
            writeString(p.__host);
            writeInt(p.__port);
            writeInt(p.__timeout);
        }
    }

    public byte readByte() {
        if (pos >= size) {
            throw new MarshalException("read past the end of the stream");
        }
        return buf[pos++];
    }

    public boolean readBool() {
        return readByte() != 0;
    }

    public int readInt() {
        int v = 0;
        for (int i = 0; i < 4; i++) {
            v = (v << 8) | (readByte() & 0xff);
        }
        return v;
    }

    public long readLong() {
        long high = readInt();
        return (high << 32) | (readInt() & 0xffffffffL);
    }

    public int readSize() {
        return readInt();
    }

    public String readString() {
        int n = readSize();
        if (n < 0 || n > size - pos) {
            throw new MarshalException("string of " + n + " bytes past the end of the stream");
        }
        String s = new String(buf, pos, n, StandardCharsets.UTF_8);
        pos += n;
        return s;
    }

    public ObjectPrx readProxy() {
        Identity id = new Identity(readString(), readString());
        if (id.name.isEmpty() && id.category.isEmpty()) {
            return null;
        }
        ObjectPrxHelperBase p = new ObjectPrxHelperBase();
        p.__identity = id;
        p.__facet = readString();
        String host = readString();
        p.__port = readInt();
        p.__timeout = readInt();
        p.__communicator = con.communicator;
        if (host.isEmpty()) {
            p.__con = con;
            p.__timeout = con.timeout;
        } else {
            p.__host = host;
        }
        return p;
    }

    /**
     * Writes nothing, whereas Ice writes a slice header here, so slices add no bytes to this
     * stream.
     */
    public void startWriteSlice(String typeId, int compactId, boolean last) {
    }

    public void endWriteSlice() {
    }

    public void startReadSlice() {
    }

    public void endReadSlice() {
    }
}
