/*
 * Keeps the loaded configuration in static fields shared by every caller: string tables by key,
 * function units by id in load order, data streams by integer id in load order, and one value
 * format. reset empties all four, and loaders then fill them through the add and set methods.
 */
package com.yx.corelib.xml.model;

import com.yx.corelib.model.DataStreamInfo;
import com.yx.corelib.xml.function.FunctionUnit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Global store of the loaded system's configuration: strings, functions, data streams, value format. */
public class ConfigLoader {
    private static Map<String, StrTable> tables = new HashMap<String, StrTable>();
    private static Map<String, FunctionUnit> functionMap = new LinkedHashMap<String, FunctionUnit>();
    private static Map<Integer, DataStreamInfo> dataStreamMap = new LinkedHashMap<Integer, DataStreamInfo>();
    private static String valueFormat;

    /**
     * Returns the live raw map, not a copy. After setStrTable, it is the very map the caller
     * passed in.
     */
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
        initFunctionMap();
        dataStreamMap = new LinkedHashMap<Integer, DataStreamInfo>();
        valueFormat = null;
    }

    public static void initFunctionMap() {
        functionMap = new LinkedHashMap<String, FunctionUnit>();
    }

    public static void addFunctionUnit(FunctionUnit unit) {
        // A repeated id replaces the earlier unit but keeps that unit's first position in the load
        // order.
        functionMap.put(unit.getStrId(), unit);
    }

    public static FunctionUnit getFunctionUnit(String id) {
        return functionMap.get(id);
    }

    /** The loaded functions in file order. */
    public static List<FunctionUnit> getFunctionUnits() {
        // Builds a new list on each call, so changing the list leaves the stored map as it is.
        return new ArrayList<FunctionUnit>(functionMap.values());
    }

    public static void addDataStream(DataStreamInfo info) {
        // The id must parse as a decimal int, or this throws NumberFormatException. Ids "12" and
        // "012" both land on key 12, and the later one wins.
        dataStreamMap.put(Integer.valueOf(info.getStrID()), info);
    }

    public static Map<Integer, DataStreamInfo> getDataStreamMap() {
        return dataStreamMap;
    }

    /** The data streams in file order. */
    public static List<DataStreamInfo> getDataStreamList() {
        return new ArrayList<DataStreamInfo>(dataStreamMap.values());
    }

    public static List<DataStreamInfo> getDataStreamData() {
        return getDataStreamList();
    }

    public static String getValueFormat() {
        return valueFormat;
    }

    public static void setValueFormat(String format) {
        valueFormat = format;
    }
}
