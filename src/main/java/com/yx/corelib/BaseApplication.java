package com.yx.corelib;

import android.app.Application;

import com.yx.corelib.communication.DataService;
import com.yx.corelib.util.AppContextHolder;

/** The application base: it holds the context for the library and owns the VDI link. */
public class BaseApplication extends Application {
    private static DataService dataService;

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.init(this);
        dataService = new DataService(this);
    }

    public static DataService getDataService() {
        return dataService;
    }
}
