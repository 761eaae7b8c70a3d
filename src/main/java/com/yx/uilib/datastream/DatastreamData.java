package com.yx.uilib.datastream;

import com.yx.corelib.model.DataStreamInfo;
import com.yx.corelib.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The data streams of the activated system, and the user's own group among them, kept in the
 * preference "ds_self_group" as comma-separated ids.
 */
public class DatastreamData {
    private static final List<DataStreamInfo> ALL = new ArrayList<DataStreamInfo>();
    private static final List<DataStreamInfo> SELF_GROUP = new ArrayList<DataStreamInfo>();

    public static void handleDataStreamSelectData(List<DataStreamInfo> streams) {
        ALL.clear();
        ALL.addAll(streams);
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

    public static List<DataStreamInfo> getSelfGroup() {
        return SELF_GROUP;
    }
}
