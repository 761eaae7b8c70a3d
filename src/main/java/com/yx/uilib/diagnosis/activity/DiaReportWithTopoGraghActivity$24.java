/*
 * Handles the JSON reply of an HTTP request made through the loopj client, closing the dialog
 * opened through DlgUtils and reporting the outcome in an information dialog. On success, the body
 * is parsed into a DiaReportResultBean, and a confirmation is shown only when RESULT is YX_RP_OK.
 */
package com.yx.uilib.diagnosis.activity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.yx.corelib.util.JsonUtils;
import com.yx.corelib.util.LogUtil;
import com.yx.corelib.jsonbean.diagnosisreport.DiaReportResultBean;
import com.yx.uilib.R;
import com.yx.uilib.utils.DlgUtils;

import org.apache.http.Header;
import org.json.JSONObject;

class DiaReportWithTopoGraghActivity$24 extends JsonHttpResponseHandler {
    final DiaReportWithTopoGraghActivity activity;

    DiaReportWithTopoGraghActivity$24(DiaReportWithTopoGraghActivity activity) {
        this.activity = activity;
    }

    /**
     * Cancelling only closes the dialog; no message is shown.
     */
    @Override
    public void onCancel() {
        DlgUtils.disMissDlg();
    }

    /**
     * Failure with a plain-text body: that body text is shown to the user and logged.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        DlgUtils.disMissDlg();
        DlgUtils.showInformationDlg(this.activity, responseString);
        LogUtil.debug("logPrint", "onFailure +++ " + responseString);
    }

    /**
     * Failure whose body was parsed as JSON: a generic network_exception message is shown instead
     * of the server's reply.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        DlgUtils.showInformationDlg(this.activity, this.activity.getResources().getString(R.string.network_exception));
        LogUtil.debug("logPrint", "onFailure +++ ");
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        DlgUtils.disMissDlg();
        // If the parsed bean or its RESULT is null, nothing more happens. Any RESULT other than
        // YX_RP_OK is only logged.
        DiaReportResultBean data = JsonUtils.fromJson(response.toString(), DiaReportResultBean.class);
        if(data != null && data.getRESULT() != null) {
            if(data.getRESULT().equals("YX_RP_OK")) {
                DlgUtils.showInformationDlg(this.activity, "上传成功");
            }

            LogUtil.debug("logPrint", "onSuccess +++ " + response.toString());
        }

    }
}
