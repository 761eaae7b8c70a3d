/*
 * WebViewClient for the report page: when a page finishes loading it dismisses the activity's
 * wbDialog, so that dialog must be set before loading starts.
 */
package com.yx.uilib.diagnosis.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 诊断报告页面的 WebViewClient
 *
 */
class DiaReportWebViewClient extends WebViewClient {
	final DiaReportWithTopoGraghActivity activity;

    DiaReportWebViewClient(DiaReportWithTopoGraghActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView webView, String url) {
		// 界面圖形加载完成
		activity.wbDialog.dismiss();
	}
};
