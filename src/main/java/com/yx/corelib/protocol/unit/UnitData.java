/*
 * Holds a mutable value-and-unit pair that UnitConverter reads and overwrites in place. The value
 * is text and is parsed only during conversion.
 */
package com.yx.corelib.protocol.unit;

public class UnitData {
    private String value;
    private String unit;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
