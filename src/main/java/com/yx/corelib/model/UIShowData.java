/*
 * Carries an int type, a label and a Vector of strings. The type starts at 0, and ECU_DOWNLOAD is
 * the only named value for it.
 */
package com.yx.corelib.model;

import java.io.Serializable;

public class UIShowData implements Serializable {
    /** A request for a screen (such as ECU_DOWNLOAD) rather than a result, when not 0. */
    public static final int ECU_DOWNLOAD = 3;
    /**
     * This is an int, so it is 0 until setType runs; the value 3 matches ECU_DOWNLOAD.
     */
    private int type;
    private String label;
    private java.util.Vector<String> vectorValue;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public java.util.Vector<String> getVectorValue() {
        return vectorValue;
    }

    public void setVectorValue(java.util.Vector<String> vectorValue) {
        this.vectorValue = vectorValue;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
