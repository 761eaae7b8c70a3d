/*
 * Builds a Menu tree from Menu.xml text by reading the root element and recursing into each direct
 * menu child. Empty or unparsable text gives null instead of a Menu.
 */
package com.yx.corelib.xml.loader;

import com.yx.corelib.xml.model.Menu;
import com.yx.corelib.xml.model.StrTable;

import org.w3c.dom.Element;

import java.util.Map;

/**
 * Reads Menu.xml: nested menu elements with id, caption (a string-table code, localized here),
 * type, path, vinPath, diaPermission, vehiclePermission, childrenChecked and childrenSelected.
 */
public class MenuParser {
    private final Map<String, StrTable> strTable;

    public MenuParser(Map<String, StrTable> strTable) {
        this.strTable = strTable;
    }

    public Menu parse(String xml) {
        Element root = FunctionXmlParser.root(xml);
        return root == null ? null : read(root);
    }

    private Menu read(Element e) {
        Menu menu = new Menu();
        menu.setId(FunctionXmlParser.attr(e, "id"));
        // Only caption goes through the string table; the other attributes are kept as written, or
        // null when absent.
        menu.setCaption(LocaleStrings.localize(strTable, FunctionXmlParser.attr(e, "caption")));
        menu.setType(FunctionXmlParser.attr(e, "type"));
        menu.setPath(FunctionXmlParser.attr(e, "path"));
        menu.setVinPath(FunctionXmlParser.attr(e, "vinPath"));
        menu.setDiaPermission(FunctionXmlParser.attr(e, "diaPermission"));
        menu.setVehiclePermission(FunctionXmlParser.attr(e, "vehiclePermission"));
        // Both flags are false when their attribute is absent or holds anything other than true.
        menu.setChildrenChecked(Boolean.parseBoolean(FunctionXmlParser.attr(e, "childrenChecked")));
        menu.setChildrenSelected(Boolean.parseBoolean(FunctionXmlParser.attr(e, "childrenSelected")));
        // Recursion follows the XML nesting, appending children in document order. A deeply nested
        // file nests these calls just as deep.
        for (Element child : FunctionXmlParser.children(e, "menu")) {
            menu.getChildren().add(read(child));
        }
        return menu;
    }
}
