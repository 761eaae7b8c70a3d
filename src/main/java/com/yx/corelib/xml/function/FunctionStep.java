package com.yx.corelib.xml.function;

import java.io.Serializable;

/** One numbered step of a FunctionUnit; stepType tells its kind (0 dialog, 1 protocol call, 2 close, 8 UI update). */
public class FunctionStep implements Serializable {
    public static final int DLG = 0;
    public static final int CALL_PROTOCOL = 1;
    public static final int CLOSE = 2;
    public static final int UPDATE_UI = 8;

    private int stepType;
    private String stepLabel;

    public int getStepType() {
        return stepType;
    }

    public void setStepType(int stepType) {
        this.stepType = stepType;
    }

    public String getStepLabel() {
        return stepLabel;
    }

    public void setStepLabel(String stepLabel) {
        this.stepLabel = stepLabel;
    }
}
