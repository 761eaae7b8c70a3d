package com.yx.uilib.datastream;

import android.content.Context;
import android.preference.PreferenceManager;

import com.yx.corelib.model.DataStreamInfo;
import com.yx.corelib.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The data streams of the activated system: which are selected for reading (all, by default), and
 * the user's own group, kept in the preference "ds_self_group" as comma-separated ids.
 */
public class DatastreamData {
    private static final List<DataStreamInfo> ALL = new ArrayList<DataStreamInfo>();
    private static final List<DataStreamInfo> SELECTED = new ArrayList<DataStreamInfo>();
    private static final List<DataStreamInfo> SELF_GROUP = new ArrayList<DataStreamInfo>();

    public static void handleDataStreamSelectData(List<DataStreamInfo> streams) {
        ALL.clear();
        ALL.addAll(streams);
        SELECTED.clear();
        SELECTED.addAll(streams);
    }

    public static void initSelfGroup() {
        SELF_GROUP.clear();
        List<String> ids = Arrays.asList(PreferenceUtils.getString("ds_self_group", "").split(","));
        for (DataStreamInfo ds : ALL) {
            if (ids.contains(ds.getStrID())) {
                SELF_GROUP.add(ds);
            }
        }
    }

    public static List<DataStreamInfo> getAll() {
        return ALL;
    }

    public static List<DataStreamInfo> getSelected() {
        return SELECTED;
    }

    public static List<DataStreamInfo> getSelfGroup() {
        return SELF_GROUP;
    }

    /** The streams chosen to read; kept as the user's own group for the next activation. */
    public static void setSelected(Context context, List<DataStreamInfo> chosen) {
        SELECTED.clear();
        SELECTED.addAll(chosen);
        StringBuilder ids = new StringBuilder();
        for (DataStreamInfo ds : chosen) {
            ids.append(ids.length() > 0 ? "," : "").append(ds.getStrID());
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("ds_self_group", ids.toString()).apply();
        initSelfGroup();
    }
}
