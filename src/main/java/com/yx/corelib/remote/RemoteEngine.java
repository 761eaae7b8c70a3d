package com.yx.corelib.remote;

import com.google.gson.JsonParseException;
import com.yx.corelib.util.JsonUtils;

/** Reads a remote-diagnosis command from the "message" attribute the peer sent. */
public class RemoteEngine {
    /** The command, or null when the text is not one. */
    public static RemoteBean parseRemote(String action) {
        if (action == null || action.isEmpty()) {
            return null;
        }
        try {
            return JsonUtils.fromJson(action, RemoteBean.class);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
