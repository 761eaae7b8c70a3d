/*
 * Rewrites a UnitData in place: it parses the value, finds the table row for the unit string,
 * converts the value, rounds it and stores it back with the other unit. The first matching row
 * wins, and each call makes at most one conversion.
 */
package com.yx.corelib.protocol.unit;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Converts a data-stream value and its unit to the user's unit system, metric or imperial. */
public class UnitConverter {
    /** Metric unit, imperial unit, factor and offset: imperial = metric * factor + offset. */
    private static final Object[][] UNITS = {
            {"km/h", "mph", 0.621371, 0.0},
            {"km", "mile", 0.621371, 0.0},
            {"℃", "℉", 1.8, 32.0},
            {"kPa", "psi", 0.145038, 0.0},
            {"L", "gal", 0.264172, 0.0},
    };

    private final boolean imperial;

    public UnitConverter(boolean imperial) {
        this.imperial = imperial;
    }

    public void convert(UnitData data) {
        double value;
        try {
            // A null value throws here as well as non-numeric text does, and both cases are caught
            // below.
            value = Double.parseDouble(data.getValue().trim());
        } catch (RuntimeException e) {
            // When the value cannot be parsed, both the value and the unit are left untouched.
            return;
        }
        for (Object[] u : UNITS) {
            double factor = (Double) u[2];
            double offset = (Double) u[3];
            // Units match by exact string equality, so a unit already in the target system, or one
            // missing from the table, falls through and leaves the data unchanged.
            if (imperial && u[0].equals(data.getUnit())) {
                set(data, value * factor + offset, (String) u[1]);
                return;
            }
            // This is the reverse formula, metric = (imperial - offset) / factor; for example, 68
            // ℉ gives (68 - 32) / 1.8, which rounds to 20.
            if (!imperial && u[1].equals(data.getUnit())) {
                set(data, (value - offset) / factor, (String) u[0]);
                return;
            }
        }
    }

    private static void set(UnitData data, double value, String unit) {
        // The value is rounded half-up to two decimals and trailing zeros are dropped without an
        // exponent. For example, 100 km/h gives 62.1371, printed as 62.14, and 20.00 is printed as
        // 20.
        data.setValue(BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
        data.setUnit(unit);
    }
}
