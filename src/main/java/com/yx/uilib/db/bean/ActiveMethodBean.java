/*
 * Holds one row of active_method_tb: a method index, its success count for a system path row id,
 * and the time as text. None of these values can change once the object is built.
 */
package com.yx.uilib.db.bean;

/** How often an activation method worked for a system. */
public class ActiveMethodBean {
    private final int activeMethodIndex;
    /**
     * ActiveSysMethodDao orders by this count, highest first, then by time.
     */
    private final int successNum;
    private final int sysPathId;
    private final String time;

    public ActiveMethodBean(int activeMethodIndex, int successNum, int sysPathId, String time) {
        this.activeMethodIndex = activeMethodIndex;
        this.successNum = successNum;
        this.sysPathId = sysPathId;
        this.time = time;
    }

    public int getActiveMethodIndex() {
        return activeMethodIndex;
    }

    public int getSuccessNum() {
        return successNum;
    }

    public int getSysPathId() {
        return sysPathId;
    }

    public String getTime() {
        return time;
    }
}
