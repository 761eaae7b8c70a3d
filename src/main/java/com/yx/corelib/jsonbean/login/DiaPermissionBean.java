/*
 * Holds one diagnosis permission entry as a string D, an int T and a long time, with pass-through
 * accessors. T and time start at zero and D starts at null.
 */
package com.yx.corelib.jsonbean.login;

public class DiaPermissionBean {
    private String D;
    private int T;
    private long time;

    public String getD() {
        return D;
    }

    public void setD(String D) {
        this.D = D;
    }

    public int getT() {
        return T;
    }

    public void setT(int T) {
        this.T = T;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
