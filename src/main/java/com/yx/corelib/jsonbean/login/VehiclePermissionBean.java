/*
 * Holds one vehicle permission entry as an int T, a string V and a long time, with pass-through
 * accessors. T and time start at zero and V starts at null.
 */
package com.yx.corelib.jsonbean.login;

public class VehiclePermissionBean {
    private int T;
    private String V;
    private long time;

    public int getT() {
        return T;
    }

    public void setT(int T) {
        this.T = T;
    }

    public String getV() {
        return V;
    }

    public void setV(String V) {
        this.V = V;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
