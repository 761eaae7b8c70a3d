/*
 * A plain holder whose three fields stay null until set. items is kept by reference, is set with
 * setItems and is read back through getItemList.
 */
package com.yx.corelib.xml.model;

import java.util.List;

/** A topology menu file (Topological.xml): car type, html page and its items. */
public class MenuConfig {
    private String carType;
    private String htmlFile;
    private List<MenuItem> items;

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getHtmlFile() {
        return htmlFile;
    }

    public void setHtmlFile(String htmlFile) {
        this.htmlFile = htmlFile;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<MenuItem> getItemList() {
        return items;
    }

    public void setItems(List<MenuItem> items) {
        this.items = items;
    }
}
