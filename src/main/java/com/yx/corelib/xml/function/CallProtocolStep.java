/*
 * A FunctionStep of type 1 holding a protocol function name and its ordered ParamInfo list.
 * FunctionXmlParser fills them from a step's function attribute and param children.
 */
package com.yx.corelib.xml.function;

import com.yx.corelib.xml.model.ParamInfo;

import java.util.List;

/** Calls the protocol function it names with its parameters. */
public class CallProtocolStep extends FunctionStep {
    private String function;
    private List<ParamInfo> paramInfo;

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public List<ParamInfo> getParamInfo() {
        return paramInfo;
    }

    public void setParamInfo(List<ParamInfo> paramInfo) {
        this.paramInfo = paramInfo;
    }
}
