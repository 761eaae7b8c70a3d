/*
 * Parses a system's Function.xml and provides the DOM helpers that DiaReportParser, MenuParser and
 * VciCfgParser share. parse reads the file from the system folder and sets the value format from
 * the root. It then turns each function element into a FunctionUnit through readFunction and each
 * datastream element into a DataStreamInfo, handing both to ConfigLoader. Missing or invalid XML
 * makes parse return with nothing registered. A bad number or an unknown step type throws partway
 * instead.
 */
package com.yx.corelib.xml.loader;

import com.yx.corelib.model.DataStreamInfo;
import com.yx.corelib.util.FileUtils;
import com.yx.corelib.util.UpdateType;
import com.yx.corelib.xml.function.CallProtocolStep;
import com.yx.corelib.xml.function.CloseStep;
import com.yx.corelib.xml.function.DlgStep;
import com.yx.corelib.xml.function.FunctionStep;
import com.yx.corelib.xml.function.FunctionUnit;
import com.yx.corelib.xml.function.UpdateUIStep;
import com.yx.corelib.xml.model.ConfigLoader;
import com.yx.corelib.xml.model.ParamInfo;
import com.yx.corelib.xml.model.StrTable;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads a system's Function.xml (under the system's folder) and registers its functions and data
 * streams in ConfigLoader.
 */
public class FunctionXmlParser {
    public static final String FILE_NAME = "Function.xml";
    private final Map<String, StrTable> strTable;

    public FunctionXmlParser(Map<String, StrTable> strTable) {
        this.strTable = strTable;
    }

    public void parse(String systemPath) {
        // readFile gives null when the file cannot be read and root maps that to null, so a system
        // folder without Function.xml is skipped quietly.
        String xml = FileUtils.readFile(systemPath + "/" + FILE_NAME);
        Element root = root(xml);
        if (root == null) {
            return;
        }
        // Set before any function is added; with no valueFormat attribute, null is passed.
        ConfigLoader.setValueFormat(attr(root, "valueFormat"));
        for (Element e : children(root, "function")) {
            ConfigLoader.addFunctionUnit(readFunction(e, strTable));
        }
        for (Element e : children(root, "datastream")) {
            DataStreamInfo ds = new DataStreamInfo();
            ds.setStrID(attr(e, "id"));
            ds.setStrCaption(LocaleStrings.localize(strTable, attr(e, "caption")));
            ds.setStrUnit(attr(e, "unit"));
            ds.setStrMinValue(attr(e, "min"));
            ds.setStrMaxValue(attr(e, "max"));
            // An absent numeric attribute, or any text other than true ignoring case, gives false.
            ds.setBNumericTypes(Boolean.parseBoolean(attr(e, "numeric")));
            String ref = attr(e, "ref");
            // An absent ref becomes -1. A non-integer ref throws NumberFormatException after the
            // earlier functions and streams are already registered.
            ds.setStrReferenceID(ref == null ? -1 : Integer.parseInt(ref));
            ConfigLoader.addDataStream(ds);
        }
    }

    /** The root element of an XML text, or null when the text is empty or not XML. */
    static Element root(String xml) {
        // Blank text returns null before any parser is built, so an empty file counts as missing.
        if (xml == null || xml.trim().isEmpty()) {
            return null;
        }
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        } catch (Exception e) {
            // Any parse failure is printed and reported as null, so callers handle malformed XML
            // like an absent file.
            e.printStackTrace();
            return null;
        }
    }

    static List<Element> children(Element parent, String tag) {
        List<Element> list = new ArrayList<Element>();
        NodeList nodes = parent.getChildNodes();
        // Keeps only direct child elements whose name equals the tag, in document order. Text,
        // comments and deeper descendants are skipped, unlike getElementsByTagName.
        for (int i = 0; i < nodes.getLength(); i++) {
            Node n = nodes.item(i);
            if (n instanceof Element && tag.equals(n.getNodeName())) {
                list.add((Element) n);
            }
        }
        return list;
    }

    /** An attribute's value, or null when it is absent. */
    static String attr(Element e, String name) {
        // hasAttribute is checked because DOM getAttribute returns an empty string for a missing
        // attribute. This lets callers tell absent (null) from empty.
        return e.hasAttribute(name) ? e.getAttribute(name) : null;
    }

    static Map<String, String> attributes(Element e) {
        // LinkedHashMap keeps the order the NamedNodeMap lists attributes in. DOM does not promise
        // that this is source order.
        Map<String, String> map = new LinkedHashMap<String, String>();
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            map.put(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
        }
        return map;
    }

    private static List<ParamInfo> params(Element step) {
        List<ParamInfo> params = new ArrayList<ParamInfo>();
        for (Element p : children(step, "param")) {
            ParamInfo info = new ParamInfo();
            // type is required: Integer.parseInt throws for a missing or non-numeric value.
            info.setType(Integer.parseInt(attr(p, "type")));
            info.setLabel(attr(p, "label"));
            info.setValue(attr(p, "value"));
            params.add(info);
        }
        return params;
    }

    /**
     * A function element: id, caption, an optional ecuActivate element, and its steps in order.
     * A step's type is 0 dialog, 1 protocol call, 2 close, 8 UI update.
     */
    static FunctionUnit readFunction(Element e, Map<String, StrTable> strTable) {
        FunctionUnit unit = new FunctionUnit();
        unit.setStrId(attr(e, "id"));
        unit.setCaption(LocaleStrings.localize(strTable, attr(e, "caption")));
        // Each ecuActivate child replaces the previous one on the unit, so the last wins.
        for (Element a : children(e, "ecuActivate")) {
            FunctionUnit.EcuActivate act = new FunctionUnit.EcuActivate();
            act.setFilePath(attr(a, "file"));
            act.setQuitFunction(attr(a, "quit"));
            act.setIdleFunction(attr(a, "idle"));
            act.setStrNode(attr(a, "node"));
            act.setSingeActivate(Boolean.parseBoolean(attr(a, "single")));
            unit.setEcuActivate(act);
        }
        // Keys come from steps.size() at insertion, so steps are numbered 0, 1, 2 in document
        // order whatever their labels are.
        Map<Integer, FunctionStep> steps = new TreeMap<Integer, FunctionStep>();
        for (Element s : children(e, "step")) {
            // An absent or non-numeric type throws here, before any branch is chosen.
            int type = Integer.parseInt(attr(s, "type"));
            FunctionStep step;
            if (type == FunctionStep.DLG) {
                DlgStep dlg = new DlgStep();
                // dlgType is required for dialog steps in the same way.
                dlg.setDlgType(Integer.parseInt(attr(s, "dlgType")));
                dlg.setCaption(LocaleStrings.localize(strTable, attr(s, "caption")));
                dlg.setNote(LocaleStrings.localize(strTable, attr(s, "note")));
                dlg.setParamInfo(params(s));
                step = dlg;
            } else if (type == FunctionStep.CALL_PROTOCOL) {
                CallProtocolStep call = new CallProtocolStep();
                call.setFunction(attr(s, "function"));
                call.setParamInfo(params(s));
                step = call;
            } else if (type == FunctionStep.CLOSE) {
                CloseStep close = new CloseStep();
                close.setUseLabel(attr(s, "useLabel"));
                step = close;
            } else if (type == FunctionStep.UPDATE_UI) {
                UpdateUIStep update = new UpdateUIStep();
                update.setUseLabel(attr(s, "useLabel"));
                String updateType = attr(s, "updateType");
                // Without updateType the step defaults to EXECUTE_STEP. Otherwise the text must
                // match an enum name exactly, such as TEXT, or valueOf throws
                // IllegalArgumentException.
                update.setUpdateType(updateType == null ? UpdateType.EXECUTE_STEP : UpdateType.valueOf(updateType));
                step = update;
            } else {
                // An unknown type such as 5 aborts the whole parse rather than skipping the step.
                throw new IllegalArgumentException("Unknown step type " + type + " in function " + unit.getStrId());
            }
            // Type and label are set after the branches, so every step kind gets them the same
            // way.
            step.setStepType(type);
            step.setStepLabel(attr(s, "label"));
            steps.put(steps.size(), step);
        }
        unit.setMapSteps(steps);
        return unit;
    }
}
