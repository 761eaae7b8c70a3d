package com.yx.corelib.xml.loader;

import com.yx.corelib.xml.function.FunctionUnit;
import com.yx.corelib.xml.model.StrTable;
import com.yx.corelib.xml.model.VciConfig;

import org.w3c.dom.Element;

import java.util.Map;

/**
 * Reads a system's VCICfg.xml: root attributes silentActive and newActive, then function elements;
 * role="active" adds one to the activation list in file order, role="enter" and role="identify"
 * name the enter and identify functions, and every function is in the function map by id. Any
 * other element is a parameter section for the protocol library, its attributes the parameters.
 */
public class VciCfgParser {
    private final Map<String, StrTable> strTable;

    public VciCfgParser(Map<String, StrTable> strTable) {
        this.strTable = strTable;
    }

    public VciConfig parse(String xml) {
        Element root = FunctionXmlParser.root(xml);
        if (root == null) {
            return null;
        }
        VciConfig config = new VciConfig();
        config.silentActive = Boolean.parseBoolean(FunctionXmlParser.attr(root, "silentActive"));
        config.getActiveConfig().setNewActive(Boolean.parseBoolean(FunctionXmlParser.attr(root, "newActive")));
        for (Element e : FunctionXmlParser.children(root, "function")) {
            FunctionUnit unit = FunctionXmlParser.readFunction(e, strTable);
            config.getFunctionMap().put(unit.getStrId(), unit);
            String role = FunctionXmlParser.attr(e, "role");
            if ("active".equals(role)) {
                config.getActiveFunctions().add(unit);
            } else if ("enter".equals(role)) {
                config.setEnterFunction(unit);
            } else if ("identify".equals(role)) {
                config.setIdentifyFunction(unit);
            }
        }
        org.w3c.dom.NodeList nodes = root.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i) instanceof Element && !"function".equals(nodes.item(i).getNodeName())) {
                config.setSection(nodes.item(i).getNodeName(), FunctionXmlParser.attributes((Element) nodes.item(i)));
            }
        }
        return config;
    }
}
