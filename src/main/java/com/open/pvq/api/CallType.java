package com.open.pvq.api;

/**
 * The header of a message: its content type ("TXT") and what it asks for.
 */
public class CallType {
    /**
     * The content type, such as "TXT".
     */
    private String callTypeCode;
    private String callCode;

    public String getCallTypeCode() {
        return callTypeCode;
    }

    public void setCallTypeCode(String callTypeCode) {
        this.callTypeCode = callTypeCode;
    }

    public String getCallCode() {
        return callCode;
    }

    public void setCallCode(String callCode) {
        this.callCode = callCode;
    }
}
