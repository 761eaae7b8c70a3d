/*
 * Turns DiaReport.xml text into a Result holding one DiaReportBean per direct system element, in
 * document order. System attributes are copied as strings, null when absent, and only name goes
 * through the string table. The attributes of each dtc, datastream or info child reach the bean as
 * an ordered map.
 */
package com.yx.corelib.xml.loader;

import com.yx.corelib.xml.model.DiaReportBean;
import com.yx.corelib.xml.model.StrTable;

import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads DiaReport.xml: one system element per system a whole-vehicle scan walks (id, name, path,
 * menuId, dtcFunction, dsFunction, dsIDs, throttleID, mileageID, mileageID2), each with optional
 * dtc, datastream and info elements that switch those readings on.
 */
public class DiaReportParser {
    private final Map<String, StrTable> strTable;

    public DiaReportParser(Map<String, StrTable> strTable) {
        this.strTable = strTable;
    }

    public Result parse(String xml) {
        Result result = new Result();
        Element root = FunctionXmlParser.root(xml);
        // Empty or unparsable text yields an empty Result rather than null, so getDiaReportList
        // can always be called.
        if (root == null) {
            return result;
        }
        // children reads direct children only, so system elements nested deeper are ignored.
        for (Element e : FunctionXmlParser.children(root, "system")) {
            DiaReportBean bean = new DiaReportBean();
            bean.setSystemId(FunctionXmlParser.attr(e, "id"));
            bean.setName(LocaleStrings.localize(strTable, FunctionXmlParser.attr(e, "name")));
            bean.setPath(FunctionXmlParser.attr(e, "path"));
            bean.setMenuID(FunctionXmlParser.attr(e, "menuId"));
            bean.setDtcFunction(FunctionXmlParser.attr(e, "dtcFunction"));
            bean.setDsFunction(FunctionXmlParser.attr(e, "dsFunction"));
            bean.setDsIDs(FunctionXmlParser.attr(e, "dsIDs"));
            bean.setThrottleID(FunctionXmlParser.attr(e, "throttleID"));
            bean.setMileageID(FunctionXmlParser.attr(e, "mileageID"));
            bean.setMileageID2(FunctionXmlParser.attr(e, "mileageID2"));
            // The setter runs once per dtc element in document order; with no such element it is
            // never called. The same holds for datastream and info below.
            for (Element c : FunctionXmlParser.children(e, "dtc")) {
                bean.setDtcConfig(FunctionXmlParser.attributes(c));
            }
            for (Element c : FunctionXmlParser.children(e, "datastream")) {
                bean.setDataStreamConfig(FunctionXmlParser.attributes(c));
            }
            for (Element c : FunctionXmlParser.children(e, "info")) {
                bean.setInfoConfig(FunctionXmlParser.attributes(c));
            }
            result.list.add(bean);
        }
        return result;
    }

    public static class Result {
        private final List<DiaReportBean> list = new ArrayList<DiaReportBean>();

        public List<DiaReportBean> getDiaReportList() {
            return list;
        }
    }
}
