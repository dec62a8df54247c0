package com.belrozo.msgapp.model;

/** Kind of an engine number passed with chat-protocol events; numbers not known here give UNKNOWN. */
public enum UrlLaunchErrorCode {
    UNKNOWN;

    public static UrlLaunchErrorCode fromNumber(long number) {
        return UNKNOWN;
    }
}
