package com.yx.corelib.protocol;

import com.yx.corelib.model.IDAndValue;
import com.yx.corelib.model.ProtocolData;
import com.yx.corelib.model.ProtocolDataIDAndValue;

import java.nio.charset.StandardCharsets;
import java.util.Vector;

/**
 * Reads the id/value pairs of a data-stream reply. The payload after the two length bytes is UTF-8
 * text "id=value" with the pairs separated by ';'.
 */
public class ProtocolDataFiller {
    public static void fill(ProtocolData.Body body, ProtocolDataIDAndValue target) {
        for (String pair : payload(body).split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                IDAndValue v = new IDAndValue();
                v.setStrID(pair.substring(0, eq).trim());
                v.setStrValue(pair.substring(eq + 1));
                target.GetDatas().add(v);
            }
        }
    }

    /** The payload text of a body: as many bytes as the two length bytes give, as UTF-8. */
    public static String payload(ProtocolData.Body body) {
        Vector<Byte> vec = body.getVectorValue();
        if (vec == null || vec.size() < 2) {
            return "";
        }
        int length = Math.min(((vec.get(0) << 8) & 0xFF00) | (vec.get(1) & 0xFF), vec.size() - 2);
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = vec.get(i + 2);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
