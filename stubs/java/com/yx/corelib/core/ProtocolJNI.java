package com.yx.corelib.core;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the native protocol libraries (lib*.so) of a diagnosis folder, with the VDI and the
 * vehicle behind them. Loading a library reads the vehicle description Vehicle.txt found in the
 * library's folder or a folder above it; the folder's name is the current system. The description
 * is plain text: "VIN=..." and, under a "[SYSTEM]" line, "vin=", "dtc=code,description,status,time"
 * (repeatable), "ds.<id>=value", "version=" and "active=" (what its activation answers: "show type;activation
 * method[;menu ids;id path]"); a section holding the line "absent" is a system whose module is not fitted:
 * its enter function answers status 0x14 and nothing else answers. A system without a section does not answer.
 * Functions answer from it: read_VIN, Car_RDDTC, Car_CLDTC (clears the systems named in the
 * parameters: "END", or "FAILE" when one of them does not answer), Car_RDDS, Car_RDVER; names
 * starting with active, idle or quit succeed when the current system answers, and enter does too,
 * with the system's DTC count (one byte). Replies are {"success":1|0,"body":"<hex>"}, the body being two length bytes and
 * a UTF-8 payload.
 */
public class ProtocolJNI {
    private static final String VEHICLE_FILE = "Vehicle.txt";
    private static final long ROUND_TRIP_MS = 20;
    private static String vehicleFile;
    private static String vin;
    private static Map<String, List<String>> systems = new LinkedHashMap<String, List<String>>();
    private static String system;
    private static final Map<String, Map<String, String>> PARAMS = new LinkedHashMap<String, Map<String, String>>();

    /** Loads the library copied to libFile from sourceDir; false when it is not there. */
    public static synchronized boolean load(String libFile, String sourceDir) {
        if (!new File(libFile).isFile()) {
            return false;
        }
        File dir = new File(sourceDir).getAbsoluteFile();
        system = dir.getName();
        for (File d = dir; d != null; d = d.getParentFile()) {
            File f = new File(d, VEHICLE_FILE);
            if (f.isFile()) {
                if (!f.getPath().equals(vehicleFile)) {
                    read(f);
                }
                return true;
            }
        }
        return true;
    }

    private static void read(File f) {
        vehicleFile = f.getPath();
        vin = null;
        systems = new LinkedHashMap<String, List<String>>();
        List<String> current = null;
        try {
            for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                if (line.startsWith("[") && line.endsWith("]")) {
                    current = new ArrayList<String>();
                    systems.put(line.substring(1, line.length() - 1), current);
                } else if (current == null && line.startsWith("VIN=")) {
                    vin = line.substring(4);
                } else if (current != null) {
                    current.add(line);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static List<String> values(String sys, String key) {
        List<String> out = new ArrayList<String>();
        List<String> lines = systems.get(sys);
        if (lines != null) {
            for (String l : lines) {
                if (l.startsWith(key)) {
                    out.add(l.substring(key.length()));
                }
            }
        }
        return out;
    }

    private static String vinOf(String sys) {
        List<String> v = values(sys, "vin=");
        String s = v.isEmpty() ? (systems.containsKey(sys) ? vin : null) : v.get(0);
        return s == null ? "" : s;
    }

    /** Calls a protocol function of the current system; null when no library is loaded. Like a
     *  VDI round trip, the answer takes its time (ROUND_TRIP_MS). */
    public static synchronized String call(String function, List<String> params) {
        if (system == null) {
            return null;
        }
        try {
            Thread.sleep(ROUND_TRIP_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        boolean absent = systems.containsKey(system) && systems.get(system).contains("absent");
        boolean answers = systems.containsKey(system) && !absent;
        String f = function == null ? "" : function;
        if (f.equals("read_VIN")) {
            return reply(true, pad(vinOf("BCM")) + pad(vinOf("EMS").isEmpty() ? vinOf(system) : vinOf("EMS")));
        } else if (f.equals("Car_RDDTC")) {
            return reply(answers, String.join(";", values(system, "dtc=")));
        } else if (f.equals("Car_CLDTC")) {
            boolean all = true;
            for (String p : params) {
                for (String sys : p.split(",")) {
                    if (systems.containsKey(sys.trim())) {
                        systems.get(sys.trim()).removeIf(l -> l.startsWith("dtc="));
                    } else if (!sys.trim().isEmpty()) {
                        all = false;
                    }
                }
            }
            return reply(true, all ? "END" : "FAILE");
        } else if (f.equals("Car_RDDS")) {
            List<String> pairs = new ArrayList<String>();
            for (String l : systems.containsKey(system) ? systems.get(system) : new ArrayList<String>()) {
                if (l.startsWith("ds.")) {
                    pairs.add(l.substring(3));
                }
            }
            return reply(answers, String.join(";", pairs));
        } else if (f.equals("Car_RDVER")) {
            List<String> v = values(system, "version=");
            return reply(answers && !v.isEmpty(), v.isEmpty() ? "" : v.get(0));
        } else if (f.startsWith("enter")) {
            if (absent) {
                return reply(0x14, "");
            }
            return reply(answers, String.valueOf((char) values(system, "dtc=").size()));
        } else if (f.startsWith("active")) {
            List<String> a = values(system, "active=");
            return reply(answers, a.isEmpty() ? "" : a.get(0));
        } else if (f.startsWith("idle") || f.startsWith("quit")) {
            return reply(answers, "");
        }
        return reply(false, "");
    }

    /** A 17-character VIN field: the VIN, or zero bytes when there is none. */
    private static String pad(String v) {
        if (v.isEmpty()) {
            char[] zeros = new char[17];
            Arrays.fill(zeros, '\0');
            return new String(zeros);
        }
        return (v + "                 ").substring(0, 17);
    }

    private static String reply(boolean success, String payload) {
        return reply(success ? 1 : 0, payload);
    }

    /** A reply with the given status byte: 1 success, 0x14 no such module, 0 failure. */
    private static String reply(int status, String payload) {
        byte[] p = payload.getBytes(StandardCharsets.UTF_8);
        StringBuilder hex = new StringBuilder(String.format("%04x", p.length));
        for (byte b : p) {
            hex.append(String.format("%02x", b));
        }
        return "{\"success\":" + status + ",\"body\":\"" + hex + "\"}";
    }

    /** A parameter section of the system's VCICfg.xml; the vehicle stand-in keeps it and needs none. */
    public static synchronized void setParams(String section, Map<String, String> params) {
        if (params != null) {
            PARAMS.put(section, params);
        }
    }

    /** Resets one of the library's result tables; the stand-in keeps no results between calls. */
    public static void initData(String table) {
    }

    /** Unloads the library. */
    public static synchronized void close() {
        system = null;
    }
}
