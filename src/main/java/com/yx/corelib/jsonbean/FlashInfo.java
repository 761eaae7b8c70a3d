/*
 * Carries three strings, VIN, DIAGNOSISNUM and RESULT, with accessors that neither check nor
 * convert. It declares no serialVersionUID, so the JVM derives one from the class shape.
 */
package com.yx.corelib.jsonbean;

import java.io.Serializable;

public class FlashInfo implements Serializable {
    private String VIN;
    private String DIAGNOSISNUM;
    private String RESULT;

    public String getVIN() {
        return VIN;
    }

    public void setVIN(String VIN) {
        this.VIN = VIN;
    }

    public String getDIAGNOSISNUM() {
        return DIAGNOSISNUM;
    }

    public void setDIAGNOSISNUM(String DIAGNOSISNUM) {
        this.DIAGNOSISNUM = DIAGNOSISNUM;
    }

    public String getRESULT() {
        return RESULT;
    }

    public void setRESULT(String RESULT) {
        this.RESULT = RESULT;
    }
}
