/*
 * Tests MenuXmlParser.parseMenu on topology menu files: root attributes become the car type and
 * HTML file, and each item becomes an entry with its menu id, name and HTML id. It also covers an
 * empty path, a root with no items, and checks that the file is closed after parsing.
 */
package com.yx.corelib.xml.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.yx.corelib.xml.model.MenuConfig;
import com.yx.hcxr.d60.AppTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MenuXmlParserTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void parsesTopologyMenu() throws Exception {
        File f = tmp.newFile("Topological.xml");
        // One item closes itself and the other uses an explicit end tag; both forms must be read.
        Files.write(f.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<root car_type=\"Truck\" html_file=\"index.html\">\n"
                + "  <item menu_id=\"EMS\" name=\"0x01\" html_id=\"n1\"/>\n"
                + "  <item menu_id=\"ABS\" name=\"0x02\" html_id=\"n2\"></item>\n"
                + "</root>\n").getBytes(StandardCharsets.UTF_8));
        MenuConfig config = new MenuXmlParser().parseMenu(f.getPath());
        assertEquals("Truck", config.getCarType());
        assertEquals("index.html", config.getHtmlFile());
        assertEquals(2, config.getItemList().size());
        assertEquals("ABS", config.getItemList().get(1).getMenuID());
        // The name is kept as the raw key and is not looked up in any string table.
        assertEquals("0x02", config.getItemList().get(1).getName());
        assertEquals("n2", config.getItemList().get(1).getHtmlId());
        // The parser must close the file once it is done.
        assertFalse(AppTestSupport.isOpen(f));
    }

    @Test
    public void emptyNameGivesNullAndRootWithoutItemsHasNoList() throws Exception {
        // An empty path gives null instead of an attempt to open a file.
        assertNull(new MenuXmlParser().parseMenu(""));
        File f = tmp.newFile("Empty.xml");
        Files.write(f.toPath(), "<root car_type=\"Bus\" html_file=\"a.html\"></root>".getBytes(StandardCharsets.UTF_8));
        MenuConfig config = new MenuXmlParser().parseMenu(f.getPath());
        assertEquals("Bus", config.getCarType());
        // A root with no items leaves the item list null rather than empty, so callers must check
        // for null.
        assertNull(config.getItemList());
    }
}
