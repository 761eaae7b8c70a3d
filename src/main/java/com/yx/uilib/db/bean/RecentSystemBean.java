/*
 * Holds one row of recent_system_tb and never changes once built; DiaSystemDao writes and reads
 * it, and RecentDiaSystemActivity lists it and enters it again.
 */
package com.yx.uilib.db.bean;

/** A system diagnosed lately: its name, folder, path id, time, menu title, and whether it was a demo. */
public class RecentSystemBean {
    private final String name;
    private final String path;
    /**
     * Slash-separated menu ids; together with path, they identify the row DiaSystemDao replaces.
     * RecentDiaSystemActivity matches only their first and last parts.
     */
    private final String pathId;
    private final String time;
    private final String title;
    /**
     * Stored in the demo integer column as given.
     */
    private final int ifDemoActive;

    public RecentSystemBean(String name, String path, String pathId, String time, String title, int ifDemoActive) {
        this.name = name;
        this.path = path;
        this.pathId = pathId;
        this.time = time;
        this.title = title;
        this.ifDemoActive = ifDemoActive;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getPathId() {
        return pathId;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public int getIfDemoActive() {
        return ifDemoActive;
    }
}
