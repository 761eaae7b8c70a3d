/*
 * Pairs a control id with its text. The accessor names follow the field spellings controlid and
 * ccontrotext as written.
 */
package com.yx.corelib.model;

public class EcuSaveConfigBean {
    private String controlid;
    private String ccontrotext;

    public String getControlid() {
        return controlid;
    }

    public void setControlid(String controlid) {
        this.controlid = controlid;
    }

    public String getCcontrotext() {
        return ccontrotext;
    }

    public void setCcontrotext(String ccontrotext) {
        this.ccontrotext = ccontrotext;
    }
}
