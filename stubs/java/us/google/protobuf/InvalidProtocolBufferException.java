package us.google.protobuf;

import java.io.IOException;

/** Stand-in for the SDK's relocated protobuf runtime: thrown when bytes are not a valid message. */
public class InvalidProtocolBufferException extends IOException {
    public InvalidProtocolBufferException(String description) {
        super(description);
    }
}
