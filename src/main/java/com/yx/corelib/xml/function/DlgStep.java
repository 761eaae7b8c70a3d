package com.yx.corelib.xml.function;

import com.yx.corelib.xml.model.ParamInfo;

import java.util.List;

/**
 * Shows a dialog: dlgType 0 waits, 1 informs; 3 asks a screen to choose an ECU file with its
 * parameters (file order 20, control id 11, number 21, system 23) and waits for its answer.
 */
public class DlgStep extends FunctionStep {
    private int dlgType;
    private String caption;
    private String note;
    private List<ParamInfo> paramInfo;

    public int getDlgType() {
        return dlgType;
    }

    public void setDlgType(int dlgType) {
        this.dlgType = dlgType;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public List<ParamInfo> getParamInfo() {
        return paramInfo;
    }

    public void setParamInfo(List<ParamInfo> paramInfo) {
        this.paramInfo = paramInfo;
    }
}
