/*
 * Shows a local file inside a WebView with JavaScript and zoom enabled; the file's path arrives in
 * the intent extra fileName. The extra TYPE picks the title: DIAREPORT gives the diagnosis report
 * title, and any other value or none gives the common question title. WebViewClientPad handles
 * page navigation and receives this activity's Handler.
 */
package com.yx.uilib.systemsetting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yx.corelib.log.DiagnosisLogger;
import com.yx.corelib.xml.control.WebViewClientPad;
import com.yx.uilib.R;
import com.yx.uilib.app.BaseActivity;
import com.yx.uilib.utils.CreateActLogUtils;

/**
 	* 常见问题页面
 	* 显示传入路径的本地文件
 */
public class CommonQuestionActivity extends BaseActivity {
	private String filePath;
	private WebView common_question;
	/**
	 * Created during field setup on the main thread, so work WebViewClientPad posts to it runs on
	 * the UI thread.
	 */
	private final Handler handler = new Handler();
	private String typeStr;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_question);
		Bundle bundle = this.getIntent().getExtras();
		filePath = "file://" + bundle.getString("fileName");
		typeStr = bundle.getString("TYPE");
		initTitleView();
		initView(filePath);
		if (appContext.getDataService().diagnosisLogHandler != null) {
			appContext.getDataService().diagnosisLogHandler
					.sendMessage(DiagnosisLogger
							.getMessage(
									50,
									CreateActLogUtils
											.createActLog(
													"1062",
													getResources()
															.getString(
																	R.string.common_question))));
		}
	}

	private void initTitleView() {
		initTitleBarLeftButton();
		TextView titleTextView = (TextView) findViewById(R.id.title_text);
		if("DIAREPORT".equals(typeStr)){//诊断报告
			titleTextView
			.setText(getResources().getString(R.string.diagnosis_report));
		}else{
			titleTextView
			.setText(getResources().getString(R.string.common_question));
		}
		
		LinearLayout layout_title = (LinearLayout) findViewById(R.id.layout_title);
		layout_title.setVisibility(View.INVISIBLE);
		this.tipScreenRecorder();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView(String filePath) {
		common_question = (WebView) this.findViewById(R.id.common_question);// 帮助
		common_question
				.setWebViewClient(new WebViewClientPad(this, handler));
		common_question.loadUrl(filePath);
		
		WebSettings ws = common_question.getSettings();
		ws.setPluginState(WebSettings.PluginState.ON);
		ws.setJavaScriptEnabled(true);
		ws.setSupportZoom(true);
		ws.setBuiltInZoomControls(true);
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);
	}
}
