package com.yx.corelib.util;

/** Gives a readable local path for a resource file; the files here are plain, so it is the path itself. */
public class FileAccess {
    public static String resolvePath(String name) {
        return name;
    }

    public static void releasePath(String target, String name) {
    }
}
