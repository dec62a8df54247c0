package com.belrozo.msgapp.model;

/** Kind of an engine number passed with chat-protocol events; numbers not known here give UNKNOWN. */
public enum ChatProtEventType {
    UNKNOWN;

    public static ChatProtEventType fromNumber(long number) {
        return UNKNOWN;
    }
}
