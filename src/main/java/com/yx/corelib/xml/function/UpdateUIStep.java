package com.yx.corelib.xml.function;

import com.yx.corelib.util.UpdateType;

/** Sends the result of the step whose label it uses to the screen. */
public class UpdateUIStep extends FunctionStep {
    private String useLabel;
    private UpdateType updateType;

    public String getUseLabel() {
        return useLabel;
    }

    public void setUseLabel(String useLabel) {
        this.useLabel = useLabel;
    }

    public UpdateType getUpdateType() {
        return updateType;
    }

    public void setUpdateType(UpdateType updateType) {
        this.updateType = updateType;
    }
}
