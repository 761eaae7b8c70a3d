package com.yx.corelib.core;

/** The same listener under the spelling the activation code uses. */
public interface UiUpdateListener extends UIUpdateListener {
}
