package com.yx.corelib.util;

public class XmlParseUtils {
    /** A ParamInfo from the text the service sends. */
    public static Object parseParamInfo(String text) {
        return DataStreamValueUtil.deserialize(text);
    }
}
