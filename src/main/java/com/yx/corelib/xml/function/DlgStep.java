package com.yx.corelib.xml.function;

/** Shows a dialog: dlgType 0 waits, 1 informs, 2 asks yes/no. */
public class DlgStep extends FunctionStep {
    private int dlgType;
    private String caption;
    private String note;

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
}
