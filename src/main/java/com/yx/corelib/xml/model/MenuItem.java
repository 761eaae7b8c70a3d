package com.yx.corelib.xml.model;

/** One item of a topology menu file: menu_id, name and html_id. */
public class MenuItem {
    private String menuId;
    private String name;
    private String htmlId;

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

    public String getHtmlId() {
        return htmlId;
    }

    public void setHtmlId(String htmlId) {
        this.htmlId = htmlId;
    }
}
