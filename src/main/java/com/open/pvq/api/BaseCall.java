package com.open.pvq.api;

/**
 * One message to the feedback server: header and content, sent as JSON.
 */
public class BaseCall {
    /**
     * The header, set once in the constructor.
     */
    private final CallType type;
    /**
     * The content, set once in the constructor.
     */
    private final Call call;

    public BaseCall(CallType type, Call call) {
        this.type = type;
        this.call = call;
    }

    public CallType getType() {
        return type;
    }

    public Call getCall() {
        return call;
    }
}
