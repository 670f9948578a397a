package com.open.pvq.api.request;

import com.open.pvq.api.Call;

/**
 * The device announcing itself to the feedback server.
 */
public class LoginCall extends Call {
    /**
     * Sent alongside the device id and call code inherited from Call.
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
