package com.yx.uilib.utils;

import org.json.JSONException;
import org.json.JSONObject;

/** The page-visit record the diagnosis log keeps: page code, page name and time. */
public class CreateActLogUtils {
    public static String createActLog(String pageCode, String pageName) {
        JSONObject o = new JSONObject();
        try {
            o.put("PAGECODE", pageCode);
            o.put("PAGENAME", pageName);
            o.put("TIME", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o.toString();
    }
}
