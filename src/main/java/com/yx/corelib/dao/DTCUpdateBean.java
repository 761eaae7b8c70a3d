/*
 * One queued row of dtc_update_tb as UpdateDTCJSONDao reads it back: its row id, the record JSON
 * and the type.
 */
package com.yx.corelib.dao;

public class DTCUpdateBean {
    /**
     * The _id value that setSent and isSent take.
     */
    private long id;
    private String json;
    private int type;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
