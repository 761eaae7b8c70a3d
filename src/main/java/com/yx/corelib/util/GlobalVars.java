package com.yx.corelib.util;

import com.yx.corelib.model.EcuSaveConfigBean;

/** State shared across the ECU download screens: the current system and the chosen file's control. */
public class GlobalVars {
    public static String currentSystem;
    public static EcuSaveConfigBean ecuSaveConfigBean;
}
