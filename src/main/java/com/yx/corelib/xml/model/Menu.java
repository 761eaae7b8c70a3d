/*
 * Each node holds its display data, two permission codes, four check and selection flags, and a
 * list of child nodes that forms the tree. Because it is Serializable, a whole subtree can travel
 * as one Intent extra, as the home screen sends it.
 */
package com.yx.corelib.xml.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A node of a vehicle's menu tree (Menu.xml): a sub-menu or a system to enter. */
public class Menu implements Serializable {
    private String id;
    private String caption;
    private String type;
    private String path;
    private String vinPath;
    /**
     * diaPermission is the code that the menu list checks. vehiclePermission is stored alongside
     * it but is not read here.
     */
    private String diaPermission;
    private String vehiclePermission;
    /**
     * The four flags start false and are independent: nothing here sets the children flags when a
     * child changes.
     */
    private boolean checked;
    private boolean selected;
    private boolean childrenChecked;
    private boolean childrenSelected;
    /**
     * Starts empty, so a leaf has an empty list rather than null, unless setChildren(null) is
     * called.
     */
    private List<Menu> children = new ArrayList<Menu>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getVinPath() {
        return vinPath;
    }

    public void setVinPath(String vinPath) {
        this.vinPath = vinPath;
    }

    public String getDiaPermission() {
        return diaPermission;
    }

    /** The diagnosis permission code, as ListMenuActivity checks it before a click. */
    public String getPermission() {
        return diaPermission;
    }

    public void setDiaPermission(String diaPermission) {
        this.diaPermission = diaPermission;
    }

    public String getVehiclePermission() {
        return vehiclePermission;
    }

    public void setVehiclePermission(String vehiclePermission) {
        this.vehiclePermission = vehiclePermission;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isChildrenChecked() {
        return childrenChecked;
    }

    public void setChildrenChecked(boolean childrenChecked) {
        this.childrenChecked = childrenChecked;
    }

    public boolean isChildrenSelected() {
        return childrenSelected;
    }

    public void setChildrenSelected(boolean childrenSelected) {
        this.childrenSelected = childrenSelected;
    }

    public List<Menu> getChildren() {
        return children;
    }

    /**
     * Returns the same list as getChildren, so a change made through either one shows in both.
     */
    public List<Menu> getSubMenus() {
        return children;
    }

    public void setChildren(List<Menu> children) {
        // Stores the given list itself. That list must also be serializable, or writing the menu
        // into an Intent fails.
        this.children = children;
    }
}
