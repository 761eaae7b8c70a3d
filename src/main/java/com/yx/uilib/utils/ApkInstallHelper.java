package com.yx.uilib.utils;

/** Holds the bundled PDF reader's package for the help screen. */
public class ApkInstallHelper {
}
