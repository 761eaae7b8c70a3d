package com.yx.uilib.ureapump;

import java.util.ArrayList;
import java.util.List;

/** The main screen of a urea-pump or NOx-sensor system: its items (caption and function id). */
public class MainUiConfig {
    private static final List<String[]> ITEMS = new ArrayList<String[]>();

    public static void clearMainUiConfig() {
        ITEMS.clear();
    }

    public static void addItem(String caption, String function) {
        ITEMS.add(new String[]{caption, function});
    }

    /** Each item as {caption, function id}. */
    public static List<String[]> getItems() {
        return ITEMS;
    }
}
