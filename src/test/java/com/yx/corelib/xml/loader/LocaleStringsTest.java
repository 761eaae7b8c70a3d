/*
 * Tests LocaleStrings: loading a GBK-encoded, tab-separated string table and choosing the text for
 * the active language. The tests also cover what happens with unknown keys, null keys, missing
 * files, and keys found only in ConfigLoader's global tables. Language and ConfigLoader are
 * static, so both are reset after each test.
 */
package com.yx.corelib.xml.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.yx.corelib.xml.model.ConfigLoader;
import com.yx.corelib.xml.model.StrTable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Map;

/**
 * Plain JUnit is enough here, since only files and static maps are involved.
 */
public class LocaleStringsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void reset() {
        LocaleStrings.setLanguage(Locale.SIMPLIFIED_CHINESE.toString());
        ConfigLoader.reset();
    }

    @Test
    public void loadsGbkTableAndLocalizesPerLanguage() throws Exception {
        File f = tmp.newFile("StrTable.txt");
        // Three lines: two valid entries, one of them padded with spaces around its fields, and
        // one line without tabs.
        Files.write(f.toPath(), "0x01\t发动机系统\tEngine system\nbroken line\n0x02 \t 读故障码 \tRead DTC\n"
                .getBytes(Charset.forName("GBK")));
        Map<String, StrTable> table = LocaleStrings.loadTable(f.getPath());
        // The line without tabs is skipped, and the padded line still loads, so the table holds 2
        // entries.
        assertEquals(2, table.size());

        // The key is trimmed before lookup, and the default language gives the Simplified Chinese
        // column.
        assertEquals("发动机系统", LocaleStrings.localize(table, " 0x01 "));
        LocaleStrings.setLanguage(Locale.ENGLISH.toString());
        assertEquals("Read DTC", LocaleStrings.localize(table, "0x02"));
        LocaleStrings.setLanguage(Locale.TRADITIONAL_CHINESE.toString());
        // The table has only Chinese and English columns, so the Traditional Chinese text is
        // converted from the Chinese one.
        assertEquals("發動機系統", LocaleStrings.localize(table, "0x01"));

        // An unknown key is returned unchanged, so the caller shows the key itself.
        assertEquals("0x99", LocaleStrings.localize(table, "0x99"));
        // A null key gives an empty string rather than throwing.
        assertEquals("", LocaleStrings.localize(table, null));
    }

    @Test
    public void fallsBackToConfigLoaderTablesAndMissingFileGivesEmptyMap() {
        // A missing file gives an empty map, not null.
        assertTrue(LocaleStrings.loadTable(new File(tmp.getRoot(), "none.txt").getPath()).isEmpty());
        // The installed table can be changed later, since the test adds an entry to it through
        // getTables().
        ConfigLoader.setStrTable(LocaleStrings.loadTable(new File(tmp.getRoot(), "none.txt").getPath()));
        StrTable s = new StrTable();
        s.setChinese("车身");
        s.setEnglish("Body");
        ConfigLoader.getTables().put("0x10", s);
        LocaleStrings.setLanguage(Locale.ENGLISH.toString());
        // The key is not in the map passed in, so localize falls back to ConfigLoader's tables and
        // finds the English text there.
        assertEquals("Body", LocaleStrings.localize(new java.util.HashMap<String, StrTable>(), "0x10"));
    }
}
