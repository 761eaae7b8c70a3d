package com.yx.corelib.core;

/** Told when a whole-vehicle scan ends: 0 normally, 2 abnormally. */
public abstract class SelfDiagnosisCallback {
    public abstract void onSelfDiagnosis(int nResult);
}
