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

		// Result 0 maps to handler message 0 and result 2 to message 1; any other result sends
		// nothing.
		if (nResult == 0) {
			activity.sendMsgToHandler(0);
		} else if (nResult == 2) {
			activity.sendMsgToHandler(1);
		}
	}

}
