package com.belrozo.videobox.ptapp;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.WireFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Base of the hand-written engine messages: reads and writes their fields in the protobuf wire
 * format with the protobuf runtime's coded streams. A message reads the fields it knows and skips
 * the others.
 */
public abstract class WireMessage {

    /** Reads one known field; returns false for a field the message does not know. */
    protected boolean readField(int field, Reader in) throws IOException {
        return false;
    }

    protected void writeFields(Writer out) throws IOException {
    }

    public byte[] toByteArray() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        try {
            writeFields(new Writer(out));
            out.flush();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    protected static <T extends WireMessage> T parse(T message, byte[] data) throws InvalidProtocolBufferException {
        CodedInputStream in = CodedInputStream.newInstance(data);
        try {
            int tag;
            while ((tag = in.readTag()) != 0) {
                if (!message.readField(WireFormat.getTagFieldNumber(tag), new Reader(in, WireFormat.getTagWireType(tag)))
                        && !in.skipField(tag)) {
                    throw new InvalidProtocolBufferException("Protocol message end-group tag did not match expected tag.");
                }
            }
        } catch (InvalidProtocolBufferException e) {
            throw e;
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e);
        }
        return message;
    }

    public static final class Reader {
        private final CodedInputStream in;
        private final int wireType;

        private Reader(CodedInputStream in, int wireType) {
            this.in = in;
            this.wireType = wireType;
        }

        public long varint() throws IOException {
            expect(WireFormat.WIRETYPE_VARINT);
            return in.readUInt64();
        }

        public boolean bool() throws IOException {
            expect(WireFormat.WIRETYPE_VARINT);
            return in.readBool();
        }

        public String string() throws IOException {
            expect(WireFormat.WIRETYPE_LENGTH_DELIMITED);
            return in.readString();
        }

        public <T extends WireMessage> T message(T message) throws IOException {
            expect(WireFormat.WIRETYPE_LENGTH_DELIMITED);
            return parse(message, in.readByteArray());
        }

        private void expect(int type) throws InvalidProtocolBufferException {
            if (wireType != type) {
                throw new InvalidProtocolBufferException("Protocol message field had the wrong wire type.");
            }
        }
    }

    public static final class Writer {
        private final CodedOutputStream out;

        private Writer(CodedOutputStream out) {
            this.out = out;
        }

        public void varint(int field, long value) throws IOException {
            if (value != 0) {
                out.writeUInt64(field, value);
            }
        }

        public void bool(int field, boolean value) throws IOException {
            if (value) {
                out.writeBool(field, true);
            }
        }

        /**
         * Skips only null, so an empty string is still written as a zero-length field, whereas
         * generated proto3 code omits empty strings.
         */
        public void string(int field, String value) throws IOException {
            if (value != null) {
                out.writeString(field, value);
            }
        }

        /**
         * Writes any non-null message, even one with no fields, as a zero-length field, whereas
         * generated code writes a message field only when it is set.
         */
        public void message(int field, WireMessage message) throws IOException {
            if (message != null) {
                out.writeByteArray(field, message.toByteArray());
            }
        }
    }
}
