/*
 * Every config setter goes through hand(), which records the config as current and passes one
 * named section's text to ProtocolJNI.setParams. The no-argument init forms replay a section from
 * that recorded config. The initXxxData methods take no config and ask ProtocolJNI.initData to
 * reset one result table by name. Because current is set only by a non-null config, the
 * no-argument forms do nothing until some config has been handed over, and a later null leaves the
 * earlier config in place.
 */
package com.yx.corelib.core;

import com.yx.corelib.xml.model.VciConfig;

/**
 * Hands a system's VCICfg.xml parameter sections to the protocol library, and resets the
 * library's result tables. The forms without a config use the last config handed over.
 */
public class JniDataHelper {
    /**
     * Static and shared by every setter, so the last non-null config from any of them is what
     * every later no-argument call uses.
     */
    private static VciConfig current;

    /**
     * A null config is skipped entirely: neither current nor the library changes.
     */
    private static void hand(String section, VciConfig cfg) {
        if (cfg != null) {
            // Recorded before the library call, so current already points at cfg when setParams
            // runs.
            current = cfg;
            ProtocolJNI.setParams(section, cfg.getSection(section));
        }
    }

    /**
     * Hands three sections in the order device, link, function, and each of the three hand calls
     * reassigns current to the same cfg.
     */
    public static void setVciConfig(VciConfig cfg) {
        hand("device", cfg);
        hand("link", cfg);
        hand("function", cfg);
    }

    public static void setEcuConfig(VciConfig cfg) {
        hand("ecu", cfg);
    }

    public static void setProtocolConfig(VciConfig cfg) {
        hand("protocol", cfg);
    }

    public static void setCommConfig(VciConfig cfg) {
        hand("comm", cfg);
    }

    public static void setFilterConfig(VciConfig cfg) {
        hand("filter", cfg);
    }

    public static void setTimingConfig(VciConfig cfg) {
        hand("timing", cfg);
    }

    public static void setExtraConfig(VciConfig cfg) {
        hand("extra", cfg);
    }

    public static void initDeviceParams(VciConfig cfg) {
        hand("device", cfg);
    }

    public static void initProtocolParams(VciConfig cfg) {
        hand("protocol", cfg);
    }

    public static void initCommParams(VciConfig cfg) {
        hand("comm", cfg);
    }

    public static void initFilterParams(VciConfig cfg) {
        hand("filter", cfg);
    }

    public static void initTimingParams(VciConfig cfg) {
        hand("timing", cfg);
    }

    public static void initLinkParams(VciConfig cfg) {
        hand("link", cfg);
    }

    public static void initFunctionParams(VciConfig cfg) {
        hand("function", cfg);
    }

    /**
     * Replays the device section of the last config given to any setter; for example, after
     * setEcuConfig(a), this sends a's device section.
     */
    public static void initDeviceParams() {
        initDeviceParams(current);
    }

    public static void initProtocolParams() {
        initProtocolParams(current);
    }

    public static void initCommParams() {
        initCommParams(current);
    }

    public static void initFilterParams() {
        initFilterParams(current);
    }

    public static void initTimingParams() {
        initTimingParams(current);
    }

    public static void initLinkParams() {
        initLinkParams(current);
    }

    public static void initFunctionParams() {
        initFunctionParams(current);
    }

    /**
     * Does not read or change current; only the table name reaches the library.
     */
    public static void initVersionData() {
        ProtocolJNI.initData("version");
    }

    public static void initDtcData() {
        ProtocolJNI.initData("dtc");
    }

    public static void initFreezeFrameData() {
        ProtocolJNI.initData("freezeframe");
    }

    public static void initDataStreamData() {
        ProtocolJNI.initData("datastream");
    }

    public static void initActuatorData() {
        ProtocolJNI.initData("actuator");
    }

    public static void initSpecialFunctionData() {
        ProtocolJNI.initData("special");
    }

    public static void initDataStreamGroup() {
        ProtocolJNI.initData("datastreamgroup");
    }
}
