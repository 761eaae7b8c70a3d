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

    /** The first length bytes as hex, separated by spaces, for the logs. */
    public static String bytesToString(byte[] bytes, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length && i < bytes.length; i++) {
            sb.append(String.format("%02X ", bytes[i]));
        }
        return sb.toString().trim();
    }

    /** A ParamInfo from its JSON text. */
    public static Object deserialize(String text) {
        return JsonUtils.fromJson(text, ParamInfo.class);
    }
}
