package com.yx.corelib.util;

/** What an UpdateUIStep updates: the text of the screen, or the result of an executed step. */
public enum UpdateType {
    TEXT, EXECUTE_STEP
}
