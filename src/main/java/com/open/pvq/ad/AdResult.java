package com.open.pvq.ad;

/**
 * How a splash ad ended: an error text, or null when it was shown and closed.
 */
public class AdResult {
    /**
     * Stays null unless setError is called.
     */
    private String error;

    public void setError(String error) {
        this.error = error;
    }
}
