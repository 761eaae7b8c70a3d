package com.yx.corelib.core;

import com.yx.corelib.model.ProtocolData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a protocol function's reply text: JSON {"success":1,"body":"<hex bytes>"}, where the body
 * is two length bytes (high first) and the payload.
 */
public class ProtocolDataUtil {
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
