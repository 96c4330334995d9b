import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * One message of the protocol: a two-byte type, then the payload. The bytes written so far are
 * the body that ServerConnection frames; getReader reads the payload of a received packet.
 */
public final class Packet extends ByteArrayOutputStream {
    public final int type;
    /** Sent through the connection's cipher. */
    public boolean encrypted;
    private DataInputStream reader;

    public Packet(int type) {
        this.type = type;
        write(type >> 8);
        write(type);
    }

    public final void writeByte(int value) {
        write(value);
    }

    public final void writeBoolean(boolean value) {
        write(value ? 1 : 0);
    }

    public final void writeShort(int value) {
        write(value >> 8);
        write(value);
    }

    public final void writeInt(int value) {
        writeShort(value >> 16);
        writeShort(value);
    }

    public final void writeLong(long value) {
        writeInt((int) (value >>> 32));
        writeInt((int) value);
    }

    /** A string as DataOutput writes it: its UTF-8 length in two bytes, then the bytes. */
    public final void writeUTF(String value) {
        try {
            byte[] bytes = value.getBytes("UTF-8");
            writeShort(bytes.length);
            write(bytes, 0, bytes.length);
        } catch (IOException e) {
        }
    }

    public final DataInputStream getReader() {
        if (reader == null) {
            reader = new DataInputStream(new ByteArrayInputStream(buf, 2, count - 2));
        }
        return reader;
    }

    /** Drops the payload once the packet is sent. */
    public final void recycle() {
        reset();
    }

    /**
     * Reads one frame: the body length plus one in four bytes, a byte that is 1 when the body is
     * encrypted, then the body. An empty frame gives null.
     */
    public static Packet read(DataInputStream in, Cipher cipher) throws IOException {
        int length = in.readInt();
        if (length == 0) {
            return null;
        }
        boolean encrypted = in.readByte() == 1;
        byte[] body = new byte[length - 1];
        in.readFully(body);
        if (encrypted) {
            body = cipher.decrypt(body);
        }
        Packet packet = new Packet(((body[0] & 0xff) << 8) | (body[1] & 0xff));
        packet.encrypted = encrypted;
        packet.write(body, 2, body.length - 2);
        return packet;
    }
}
