package com.yx.corelib.xml.function;

/** Closes the dialog opened by the step whose label it uses. */
public class CloseStep extends FunctionStep {
    private String useLabel;

    public String getUseLabel() {
        return useLabel;
    }

    public void setUseLabel(String useLabel) {
        this.useLabel = useLabel;
    }
}
