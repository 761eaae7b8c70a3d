package com.yx.corelib.core;

import com.yx.corelib.model.ProtocolData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a protocol function's reply text: JSON {"success":1,"body":"<hex bytes>"}, where the body
 * is two length bytes (high first) and the payload.
 */
public class ProtocolDataUtil {
    private static final Map<String, String> CACHE = new ConcurrentHashMap<String, String>();
    private static final Map<String, ProtocolData> DATA = new ConcurrentHashMap<String, ProtocolData>();

    /** The last reply text of each protocol step, by step label; cleared when a system is activated again. */
    public static Map<String, String> getCache() {
        return CACHE;
    }

    /** The last successful reply of each protocol step, by step label. */
    public static Map<String, ProtocolData> getData() {
        return DATA;
    }

    /** Keeps a step's reply in the cache and, when it parses as a success, in the data. */
    static void keep(String label, String reply) {
        if (label == null || reply == null) {
            return;
        }
        CACHE.put(label, reply);
        ProtocolData data = parse(reply);
        if (data != null && data.isSucess()) {
            DATA.put(label, data);
        }
    }

    /** The reply, or null when the text is not a reply. */
    public static ProtocolData parse(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(json);
            ProtocolData data = new ProtocolData();
            data.getHeader().setSuccess((byte) o.getInt("success"));
            String hex = o.optString("body", "");
            for (int i = 0; i + 1 < hex.length(); i += 2) {
                data.getBody().getVectorValue().add((byte) Integer.parseInt(hex.substring(i, i + 2), 16));
            }
            return data;
        } catch (JSONException | NumberFormatException e) {
            return null;
        }
    }
}
