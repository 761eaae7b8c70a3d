package com.yx.corelib.core;

import android.os.Binder;

/** AnalyseService's binder; one object answers to all its names (ServiceBinder, AnalyseBinder, LocalBinder, MsgBinder). */
public class ServiceBinder extends Binder {
    private final AnalyseService service;

    public ServiceBinder(AnalyseService service) {
        this.service = service;
    }

    public AnalyseService getService() {
        return service;
    }
}
