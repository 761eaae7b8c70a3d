package com.yx.corelib.core;

public class AnalyseBinder extends ServiceBinder {
    public AnalyseBinder(AnalyseService service) {
        super(service);
    }
}
