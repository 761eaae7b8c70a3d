/*
 * Cancel listener that, when its dialog is cancelled, cancels every request the given
 * AsyncHttpClient issued with this activity as context. Passing true allows running requests to be
 * interrupted.
 */
package com.yx.uilib.diagnosis.activity;

import android.content.DialogInterface;

import com.loopj.android.http.AsyncHttpClient;

class DiaReportWithTopoGraghActivity$23 implements DialogInterface.OnCancelListener {
    final DiaReportWithTopoGraghActivity activity;
    final AsyncHttpClient asyncHttpClient;

    DiaReportWithTopoGraghActivity$23(DiaReportWithTopoGraghActivity activity, AsyncHttpClient asyncHttpClient) {
        this.activity = activity;
        this.asyncHttpClient = asyncHttpClient;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.asyncHttpClient.cancelRequests(this.activity, true);
    }
}
