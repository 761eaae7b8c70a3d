package com.yx.uilib.db.bean;

/** A system by its path id. */
public class SystemPathBean {
    private final String pathId;

    public SystemPathBean(String pathId) {
        this.pathId = pathId;
    }

    public String getPathId() {
        return pathId;
    }
}
