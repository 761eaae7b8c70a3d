/*
 * Reads systemPath/UIMain.xml and appends one MainUiConfig item per item element found below the
 * document root. Each caption is localized through the string table, and the function attribute is
 * kept as it is. It never clears MainUiConfig, so callers call clearMainUiConfig first or items
 * from an earlier system remain. A missing file adds nothing, and a parse error is printed and
 * adds nothing.
 */
package com.yx.uilib.ureapump;

import com.yx.corelib.util.FileUtils;
import com.yx.corelib.xml.loader.LocaleStrings;
import com.yx.corelib.xml.model.StrTable;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/** Reads a system's UIMain.xml (item elements with caption and function) into MainUiConfig. */
public class UiMainParse {
    /**
     * String tables LocaleStrings.localize uses to turn caption keys into display text.
     */
    private final Map<String, StrTable> strTable;

    public UiMainParse(Map<String, StrTable> strTable) {
        this.strTable = strTable;
    }

    public void parseUIMain(String systemPath) {
        String xml = FileUtils.readFile(systemPath + "/UIMain.xml");
        if (xml == null) {
            return;
        }
        try {
            // The text is parsed from its UTF-8 bytes. getElementsByTagName finds item elements at
            // any depth, in document order.
            NodeList items = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))
                    .getDocumentElement().getElementsByTagName("item");
            for (int i = 0; i < items.getLength(); i++) {
                Element e = (Element) items.item(i);
                // An absent attribute reads as "" through DOM getAttribute, so such an item is
                // still added, with an empty caption key or function id.
                MainUiConfig.addItem(LocaleStrings.localize(strTable, e.getAttribute("caption")), e.getAttribute("function"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
