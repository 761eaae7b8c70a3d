package com.yx.corelib.util;

import com.yx.corelib.xml.model.ParamInfo;

import java.util.Locale;

/** Data-stream values: their display format, and the ParamInfo text the service sends. */
public class DataStreamValueUtil {
    /** A numeric value in the given format (such as "%.2f"); other values as they are. */
    public static String formatValue(String value, String format) {
        if (value == null || format == null) {
            return value;
        }
        try {
            return String.format(Locale.US, format, Double.parseDouble(value.trim()));
        } catch (RuntimeException e) {
            return value;
        }
    }

    /** A ParamInfo from its JSON text. */
    public static Object deserialize(String text) {
        return JsonUtils.fromJson(text, ParamInfo.class);
    }
}
