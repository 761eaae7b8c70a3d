/*
 * Carries an int type, a label and a Vector of strings, the same shape as UIShowData. It is
 * Serializable with no explicit serialVersionUID, so a field change alters the computed stream
 * identity.
 */
package com.yx.corelib.model;

import java.io.Serializable;

public class UIReturnData implements Serializable {
    private int type;
    private String label;
    private java.util.Vector<String> vectorValue;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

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
}
