package com.belrozo.videobox.deeplink;

/** Kind of an engine number passed with chat-protocol events; numbers not known here give UNKNOWN. */
public enum RequestType {
    UNKNOWN;

    public static RequestType fromNumber(long number) {
        return UNKNOWN;
    }
}
