package com.open.pvq.api;

/**
 * What every message to the feedback server carries: the device id and what it asks for.
 */
public class Call {
    /**
     * The device id carried by every message.
     */
    private String imei;
    /**
     * What the message asks for.
     */
    private String callCode;

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getCallCode() {
        return callCode;
    }

    public void setCallCode(String callCode) {
        this.callCode = callCode;
    }
}
