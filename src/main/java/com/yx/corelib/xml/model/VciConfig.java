/*
 * Holds what the loader fills in: a silent-activation flag, the activation options, the activation
 * functions, the enter and identify functions, all functions by string key, and named parameter
 * maps. The collections start empty and are handed out live, so callers fill them in place.
 */
package com.yx.corelib.xml.model;

import com.yx.corelib.xml.function.FunctionUnit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A system's VCICfg.xml: how to activate it, and the functions of activation. */
public class VciConfig {
    /**
     * Public and mutable, and starts false.
     */
    public boolean silentActive;
    private ActiveConfig activeConfig = new ActiveConfig();
    private List<FunctionUnit> activeFunctions = new ArrayList<FunctionUnit>();
    private FunctionUnit enterFunction;
    private FunctionUnit identifyFunction;
    /**
     * A HashMap, so unlike ConfigLoader's function map, it keeps no load order.
     */
    private Map<String, FunctionUnit> functionMap = new HashMap<String, FunctionUnit>();
    private Map<String, Map<String, String>> sections = new HashMap<String, Map<String, String>>();

    public ActiveConfig getActiveConfig() {
        return activeConfig;
    }

    public List<FunctionUnit> getActiveFunctions() {
        return activeFunctions;
    }

    public FunctionUnit getEnterFunction() {
        return enterFunction;
    }

    public void setEnterFunction(FunctionUnit enterFunction) {
        this.enterFunction = enterFunction;
    }

    public FunctionUnit getIdentifyFunction() {
        return identifyFunction;
    }

    public void setIdentifyFunction(FunctionUnit identifyFunction) {
        this.identifyFunction = identifyFunction;
    }

    public Map<String, FunctionUnit> getFunctionMap() {
        return functionMap;
    }

    /** A parameter section for the protocol library (device, protocol, comm, filter, timing, link, function, ecu, extra). */
    public Map<String, String> getSection(String name) {
        // Returns null for a name that was never set. Calling setSection again with the same name
        // replaces the earlier map.
        return sections.get(name);
    }

    public void setSection(String name, Map<String, String> params) {
        sections.put(name, params);
    }

    /**
     * A nested options object whose newActive flag starts false.
     */
    public static class ActiveConfig {
        private boolean newActive;

        public boolean isNewActive() {
            return newActive;
        }

        public void setNewActive(boolean newActive) {
            this.newActive = newActive;
        }
    }
}
