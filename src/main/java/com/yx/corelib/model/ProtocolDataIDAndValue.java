package com.yx.corelib.model;

import java.util.ArrayList;
import java.util.List;

/** The id/value pairs that ProtocolDataFiller reads out of a reply body. */
public class ProtocolDataIDAndValue {
    private final List<IDAndValue> datas = new ArrayList<IDAndValue>();

    public List<IDAndValue> GetDatas() {
        return datas;
    }
}
