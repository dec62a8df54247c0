/*
 * Holds the ten values of one chat-protocol event, each set once in the constructor and only read
 * back through its getter. A ChatProtEventListener receives it alongside the event type and error
 * code. In the tests, listeners read arg1 and the trace id from it.
 */
package us.zoom.proguard;

import com.belrozo.videobox.deeplink.RequestType;

/** The arguments of one chat-protocol event. */
public class ChatProtEventParams {
    private final String arg1;
    private final String arg2;
    private final String arg3;
    private final long uiParam;
    private final String uiContentPtr;
    private final String uiContentPtr2;
    private final long jsonAskLength;
    private final RequestType requestType;
    private final String traceId;
    private final long callback;

    /**
     * The constructor takes the values in field order and checks none of them. Null strings or a
     * null request type are stored as given and returned unchanged by the getters.
     */
    public ChatProtEventParams(String arg1, String arg2, String arg3, long uiParam, String uiContentPtr,
            String uiContentPtr2, long jsonAskLength, RequestType requestType, String traceId, long callback) {
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.uiParam = uiParam;
        this.uiContentPtr = uiContentPtr;
        this.uiContentPtr2 = uiContentPtr2;
        this.jsonAskLength = jsonAskLength;
        this.requestType = requestType;
        this.traceId = traceId;
        this.callback = callback;
    }

    public String getArg1() {
        return arg1;
    }

    public String getArg2() {
        return arg2;
    }

    public String getArg3() {
        return arg3;
    }

    public long getUiParam() {
        return uiParam;
    }

    public String getUiContentPtr() {
        return uiContentPtr;
    }

    public String getUiContentPtr2() {
        return uiContentPtr2;
    }

    public long getJsonAskLength() {
        return jsonAskLength;
    }

    public RequestType getRequestType() {
        return requestType;
    }

    public String getTraceId() {
        return traceId;
    }

    public long getCallback() {
        return callback;
    }
}
