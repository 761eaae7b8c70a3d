package com.yx.corelib.core;

import com.yx.corelib.model.UIShowData;

/** What a screen registers with AnalyseService to get a function's results; it overrides the form it uses. */
public interface UIUpdateListener {
    /** A step's result as UIShowData. */
    default void onUpdateUI(UIShowData showData) {
    }

    /** A step's result as its label and the protocol reply text (null when the call failed). */
    default void UpdateUI(String cmd, String retinfo) {
    }
}
