/*
 * Holds one parameter: an integer type and data type that start at 0, and label, value and data
 * strings that start at null. Because it is Serializable, it can be passed whole between screens
 * in an Intent or Bundle.
 */
package com.yx.corelib.xml.model;

import java.io.Serializable;

public class ParamInfo implements Serializable {
    private int type;
    private String label;
    private String value;
    private int dataType;
    private String data;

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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
