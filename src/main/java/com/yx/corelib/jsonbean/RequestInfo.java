/*
 * Carries a single SERVICE string; ResetPDjsonBean holds one of these as its REQUESTINFO.
 */
package com.yx.corelib.jsonbean;

import java.io.Serializable;

public class RequestInfo implements Serializable {
    private String SERVICE;

    public String getSERVICE() {
        return SERVICE;
    }

    public void setSERVICE(String SERVICE) {
        this.SERVICE = SERVICE;
    }
}
