/*
 * Bean holding one RESULT string, read and written through its accessors.
 */
package com.yx.uilib.engine;

public class FeedBackResult {
    private String RESULT;

    public String getRESULT() {
        return RESULT;
    }

    public void setRESULT(String RESULT) {
        this.RESULT = RESULT;
    }
}
