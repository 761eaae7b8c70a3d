package com.yx.uilib.diagnosis.activity;

import com.yx.corelib.util.LogUtil;
import com.yx.corelib.core.SelfDiagnosisCallback;

/**
 * 扫描结果回调
 *
 */
class DiaReportSelfDiagnosisCallback extends SelfDiagnosisCallback {
	final DiaReportWithTopoGraghActivity activity;

    DiaReportSelfDiagnosisCallback(DiaReportWithTopoGraghActivity activity) {
		this.activity = activity;
	}

	// 0 正常退出 ， 2 异常退出
	@Override
	public void onSelfDiagnosis(int nResult) {

		LogUtil.log("DiaReportActivity", "onSelfDiagnosis");

		// Result 0 maps to MSG_ACTIVE_FAIL and result 2 to MSG_ACTIVE_TIME_OUT; any other result
		// sends nothing.
		if (nResult == 0) {
			activity.sendMsgToHandler(DiaReportWithTopoGraghActivity.MSG_ACTIVE_FAIL);
		} else if (nResult == 2) {
			activity.sendMsgToHandler(DiaReportWithTopoGraghActivity.MSG_ACTIVE_TIME_OUT);
		}
	}

}
