package com.yx.corelib.xml.model;

import java.util.HashMap;
import java.util.Map;

/** Global store of the loaded vehicle configuration. */
public class ConfigLoader {
    private static Map<String, StrTable> tables = new HashMap<String, StrTable>();

    public static Map getTables() {
        return tables;
    }

    public static void setStrTable(Map<String, StrTable> strTable) {
        tables = strTable;
    }

    public static void setStrTables(Map<String, StrTable> strTables) {
        setStrTable(strTables);
    }

    public static void reset() {
        tables = new HashMap<String, StrTable>();
    }
}
