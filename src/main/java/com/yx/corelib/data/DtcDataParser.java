package com.yx.corelib.data;

import android.content.Context;

import com.yx.corelib.core.ProtocolDataUtil;
import com.yx.corelib.model.Dtc;
import com.yx.corelib.model.ProtocolData;
import com.yx.corelib.model.UIShowData;
import com.yx.corelib.protocol.ProtocolDataFiller;
import com.yx.corelib.util.DataStreamValueUtil;
import com.yx.corelib.xml.loader.LocaleStrings;
import com.yx.corelib.xml.model.ParamInfo;
import com.yx.corelib.xml.model.StrTable;

import java.util.HashMap;
import java.util.List;

/**
 * Turns the fault-code reply of a DTC read into Dtc items. Each vector value is a ParamInfo whose
 * data (dataType 0) is a protocol reply; its payload lists the codes separated by ';', each as
 * "code,description,status,time" where description and status are string-table codes.
 */
public class DtcDataParser {
    public static void parse(UIShowData data, List<Object> out, Context context) {
        for (String value : data.getVectorValue()) {
            ParamInfo info = (ParamInfo) DataStreamValueUtil.deserialize(value);
            if (info.getDataType() != 0) {
                continue;
            }
            ProtocolData reply = ProtocolDataUtil.parse(info.getData());
            if (reply == null || !reply.isSucess()) {
                continue;
            }
            for (String entry : ProtocolDataFiller.payload(reply.getBody()).split(";")) {
                if (entry.trim().isEmpty()) {
                    continue;
                }
                String[] f = entry.split(",", -1);
                Dtc dtc = new Dtc();
                dtc.setFaultCode(f[0].trim());
                dtc.setDescription(f.length > 1 ? LocaleStrings.localize(new HashMap<String, StrTable>(), f[1]) : "");
                dtc.setStatus(f.length > 2 ? LocaleStrings.localize(new HashMap<String, StrTable>(), f[2]) : "");
                dtc.setDtcTime(f.length > 3 ? f[3] : "");
                out.add(dtc);
            }
        }
    }
}
