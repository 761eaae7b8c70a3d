/*
 * Holds one AGENTCODE string, stored and returned unchanged and null until set.
 */
package com.yx.corelib.jsonbean.register;

public class AgentInfo {
    private String AGENTCODE;

    public String getAGENTCODE() {
        return AGENTCODE;
    }

    public void setAGENTCODE(String AGENTCODE) {
        this.AGENTCODE = AGENTCODE;
    }
}
