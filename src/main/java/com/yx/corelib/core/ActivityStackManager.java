package com.yx.corelib.core;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's open screens: a stack in opening order, and a map from breadcrumb path (or the
 * first_page text for the home screen) to the screen that shows it.
 */
public class ActivityStackManager {
    private static final ActivityStackManager INSTANCE = new ActivityStackManager();
    private static final Map<String, String> KEYS = new HashMap<String, String>();
    private final List<Activity> stack = new ArrayList<Activity>();
    private final Map<String, Activity> activityMap = new HashMap<String, Activity>();

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    public Map<String, Activity> getActivityMap() {
        return activityMap;
    }

    public synchronized void addActivity(Activity activity) {
        stack.add(activity);
    }

    /** Forgets a closed screen, in the stack and under every path it was registered with. */
    public synchronized void removeActivity(Activity activity) {
        stack.remove(activity);
        activityMap.values().removeIf(a -> a == activity);
    }

    /** Remembers the path a screen key (such as a menu's activity key) was opened with. */
    public static synchronized void addActivity(CharSequence key, String path) {
        KEYS.put(key.toString(), path);
    }

    public static synchronized void removeActivity(CharSequence key) {
        KEYS.remove(key.toString());
    }

    /** Goes back to a screen: every screen opened after it is finished. */
    public synchronized void returnToActivity(Activity activity) {
        int i = stack.indexOf(activity);
        if (i < 0) {
            return;
        }
        for (Activity a : new ArrayList<Activity>(stack.subList(i + 1, stack.size()))) {
            a.finish();
            removeActivity(a);
        }
    }

    /** Finishes the screens whose class (as Class.toString() gives it) is in the list. */
    public synchronized void popActivities(List<String> classes) {
        for (Activity a : new ArrayList<Activity>(stack)) {
            if (classes.contains(a.getClass().toString())) {
                a.finish();
                removeActivity(a);
            }
        }
    }

    public synchronized void finishAll() {
        for (Activity a : new ArrayList<Activity>(stack)) {
            a.finish();
        }
        stack.clear();
        activityMap.clear();
    }
}
