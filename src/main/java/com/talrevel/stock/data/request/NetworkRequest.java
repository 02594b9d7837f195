package com.talrevel.stock.data.request;

import com.talrevel.stock.data.entity.KeyValueData;

import java.util.List;

/**
 * One blocking backend request, named by its numeric id, with its form fields. NetworkExecutor
 * sends it and leaves the answer's body text in {@link #getData()}.
 */
public class NetworkRequest {

    private final int requestId;
    private final List<KeyValueData> params;
    private Object data;

    public NetworkRequest(int requestId, List<KeyValueData> params) {
        this.requestId = requestId;
        this.params = params;
    }

    /**
     * The IM token request (498) passes true here. Nothing in the code says what the flag asks
     * for, and HttpRequester sends every request the same way, so it changes nothing.
     */
    public NetworkRequest(int requestId, List<KeyValueData> params, boolean flag) {
        this(requestId, params);
    }

    public int getRequestId() {
        return requestId;
    }

    public List<KeyValueData> getParams() {
        return params;
    }

    /** The answer's body text (a String), or null before the request has been executed. */
    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
