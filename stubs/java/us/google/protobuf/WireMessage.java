package us.google.protobuf;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Stand-in for the SDK's relocated protobuf runtime: reads and writes the protobuf wire format for
 * the hand-written engine messages. A message reads the fields it knows and skips the others.
 */
public abstract class WireMessage {

    /** Reads one known field; returns false for a field the message does not know. */
    protected boolean readField(int field, Reader in) throws InvalidProtocolBufferException {
        return false;
    }

    protected void writeFields(Writer out) {
    }

    public byte[] toByteArray() {
        Writer out = new Writer();
        writeFields(out);
        return out.bytes.toByteArray();
    }

    protected static <T extends WireMessage> T parse(T message, byte[] data) throws InvalidProtocolBufferException {
        Reader in = new Reader(data);
        while (in.pos < data.length) {
            long tag = in.rawVarint();
            in.wireType = (int) (tag & 7);
            int field = (int) (tag >>> 3);
            if (field == 0) {
                throw new InvalidProtocolBufferException("Protocol message contained an invalid tag (zero).");
            }
            if (!message.readField(field, in)) {
                in.skip();
            }
        }
        return message;
    }

    public static final class Reader {
        private final byte[] buf;
        private int pos;
        private int wireType;

        private Reader(byte[] buf) {
            this.buf = buf;
        }

        public long varint() throws InvalidProtocolBufferException {
            expect(0);
            return rawVarint();
        }

        public boolean bool() throws InvalidProtocolBufferException {
            return varint() != 0;
        }

        public String string() throws InvalidProtocolBufferException {
            return new String(bytes(), StandardCharsets.UTF_8);
        }

        public <T extends WireMessage> T message(T message) throws InvalidProtocolBufferException {
            return parse(message, bytes());
        }

        private byte[] bytes() throws InvalidProtocolBufferException {
            expect(2);
            long length = rawVarint();
            if (length < 0 || length > buf.length - pos) {
                throw truncated();
            }
            byte[] value = Arrays.copyOfRange(buf, pos, pos + (int) length);
            pos += (int) length;
            return value;
        }

        private void skip() throws InvalidProtocolBufferException {
            switch (wireType) {
                case 0: rawVarint(); break;
                case 1: advance(8); break;
                case 2: bytes(); break;
                case 5: advance(4); break;
                default: throw new InvalidProtocolBufferException("Protocol message tag had invalid wire type.");
            }
        }

        private void advance(int n) throws InvalidProtocolBufferException {
            if (n > buf.length - pos) {
                throw truncated();
            }
            pos += n;
        }

        private long rawVarint() throws InvalidProtocolBufferException {
            long value = 0;
            for (int shift = 0; shift < 64; shift += 7) {
                if (pos >= buf.length) {
                    throw truncated();
                }
                byte b = buf[pos++];
                value |= (long) (b & 0x7f) << shift;
                if ((b & 0x80) == 0) {
                    return value;
                }
            }
            throw new InvalidProtocolBufferException("CodedInputStream encountered a malformed varint.");
        }

        private void expect(int type) throws InvalidProtocolBufferException {
            if (wireType != type) {
                throw new InvalidProtocolBufferException("Protocol message field had the wrong wire type.");
            }
        }

        private static InvalidProtocolBufferException truncated() {
            return new InvalidProtocolBufferException("While parsing a protocol message, the input ended unexpectedly.");
        }
    }

    public static final class Writer {
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        public void varint(int field, long value) {
            if (value != 0) {
                rawVarint((long) field << 3);
                rawVarint(value);
            }
        }

        public void bool(int field, boolean value) {
            varint(field, value ? 1 : 0);
        }

        public void string(int field, String value) {
            if (value != null) {
                bytes(field, value.getBytes(StandardCharsets.UTF_8));
            }
        }

        public void message(int field, WireMessage message) {
            if (message != null) {
                bytes(field, message.toByteArray());
            }
        }

        private void bytes(int field, byte[] value) {
            rawVarint(((long) field << 3) | 2);
            rawVarint(value.length);
            bytes.write(value, 0, value.length);
        }

        private void rawVarint(long value) {
            while ((value & ~0x7fL) != 0) {
                bytes.write((int) ((value & 0x7f) | 0x80));
                value >>>= 7;
            }
            bytes.write((int) value);
        }
    }
}
