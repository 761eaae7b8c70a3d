package com.yx.corelib.b;

public class HexUtils {
    /** "0X1F" -> "31": a hex permission code as the number stored in the Permission column. */
    public static String encode(String hex) {
        return String.valueOf(Long.decode(hex));
    }
}
