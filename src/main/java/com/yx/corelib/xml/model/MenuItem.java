package com.yx.corelib.xml.model;

/** One item of a topology menu file: menu_id, name and html_id. */
public class MenuItem {
    private String menuId;
    private String name;
    private String htmlId;
    private Object value;

    public String getMenuID() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The system this topology node stands for. */
    public String getSystemId() {
        return menuId;
    }

    /** The node of the topology page. */
    public String getNodeId() {
        return htmlId;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public String getHtmlId() {
        return htmlId;
    }

    public void setHtmlId(String htmlId) {
        this.htmlId = htmlId;
    }
}
