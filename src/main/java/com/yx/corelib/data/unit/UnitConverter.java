package com.yx.corelib.data.unit;

import android.content.Context;

import com.yx.corelib.util.PreferenceUtils;

/** The unit converter for the unit system the user chose (preference "unit": metric or imperial). */
public class UnitConverter extends com.yx.corelib.protocol.unit.UnitConverter {
    public UnitConverter(Context context) {
        super(imperial(context));
    }

    private static boolean imperial(Context context) {
        PreferenceUtils.init(context);
        return "imperial".equals(PreferenceUtils.getString("unit", "metric"));
    }
}
