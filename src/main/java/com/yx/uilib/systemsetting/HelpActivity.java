/*
 * A menu of help entries, where each row's click leads to another screen or to a local document.
 * The manual and the app introduction open as files through showpdfFile. Common questions go to
 * CommonQuestionActivity, with the file path in the fileName extra. Log upload first sends a
 * message to the diagnosis logger when logging is on, then opens the upload screen. A missing
 * local file shows a toast instead of opening anything.
 */
package com.yx.uilib.systemsetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yx.corelib.util.AppConfig;
import com.yx.corelib.log.DiagnosisLogger;
import com.yx.uilib.R;
import com.yx.uilib.app.BaseActivity;
import com.yx.uilib.upgrade.engine.InstallUtil;
import com.yx.uilib.utils.ApkInstallHelper;
import com.yx.uilib.utils.CreateActLogUtils;

import java.io.File;

/**
 	* 帮助界面
 */
public class HelpActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout button_about;
	private RelativeLayout button_book;
	private RelativeLayout button_question;
	private RelativeLayout log_uploadlog;
	private RelativeLayout qrcode;
	private RelativeLayout app_introduce;
	private RelativeLayout issue_invoice;
	private TextView titleTextView;
	private String readerPackageName = "com.adobe.reader";
	private String fileName = "com.adobe.reader.apk";
	private ApkInstallHelper pdfHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		initTitleView();
		button_about = (RelativeLayout) findViewById(R.id.button_about);// 关于
		button_book = (RelativeLayout) findViewById(R.id.button_book);// 用户手册
		button_question = (RelativeLayout) findViewById(R.id.button_question);// 常见问题
		qrcode = (RelativeLayout) findViewById(R.id.qrcode);// 扫描二维码
		log_uploadlog = (RelativeLayout) findViewById(R.id.log_uploadlog);// 日志上传
		app_introduce = (RelativeLayout) findViewById(R.id.app_introduce);// 应用简介
		issue_invoice = (RelativeLayout) findViewById(R.id.issue_invoice);// 发票开具
		log_uploadlog.setOnClickListener(this);
		button_about.setOnClickListener(this);
		button_book.setOnClickListener(this);
		button_question.setOnClickListener(this);
		qrcode.setOnClickListener(this);
		app_introduce.setOnClickListener(this);
		issue_invoice.setOnClickListener(this);
		if (appContext.getDataService().diagnosisLogHandler != null) {
			appContext.getDataService().diagnosisLogHandler
					.sendMessage(DiagnosisLogger
							.getMessage(
									50,
									CreateActLogUtils
											.createActLog(
													"1071",
													getResources()
															.getString(
																	R.string.help))));
		}
	}

	/**
	 * 初始化标题
	 *
	 */
	private void initTitleView() {
		initTitleBarLeftButton();
		LinearLayout layout_title = (LinearLayout) findViewById(R.id.layout_title);
		layout_title.setVisibility(View.GONE);
		this.tipScreenRecorder();
		titleTextView = (TextView) findViewById(R.id.title_text);
		titleTextView.setText(getResources().getString(R.string.help));
	}

	/**
	 * 功能事件监听
	 *
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.button_about) {
			Intent about_intent = new Intent();
			appContext.getACInstance().startAboutActivity(HelpActivity.this,
					about_intent);
		} else if (id == R.id.button_book) {
			// The path is the manual directory joined with a file name taken from a string
			// resource; showpdfFile opens it only if it exists.
			String manualPath = getResources().getString(R.string.app_instructions);
			showpdfFile(AppConfig.getManualDir() + manualPath);
		} else if (id == R.id.button_question) {
			String commonquestionspath = getResources().getString(R.string.app_commquestions);
			String path = AppConfig.getQuestionDir() + commonquestionspath;
			File file = new File(path);
			if (file.exists()) {
				Intent ComQuestionintent = new Intent();
				ComQuestionintent.putExtra("fileName", path);
				appContext.getACInstance().startCommonQuestionActivity(HelpActivity.this,
						ComQuestionintent);
			} else {
				Toast.makeText(appContext,
						R.string.down_comm_question, Toast.LENGTH_SHORT).show();
			}
		} else if (id == R.id.log_uploadlog) {
			// Message 24 reaches the logger only when logging is enabled and its handler exists;
			// the upload screen opens in every case.
			if (AppConfig.diagnosisLogEnabled) {
				if (appContext.getDataService().diagnosisLogHandler != null) {
					appContext.getDataService().diagnosisLogHandler
							.sendMessage(DiagnosisLogger
									.getMessage(
											24,
											""));
				}
			}
			Intent intent = new Intent();
			appContext.getACInstance().startUploadLogActivity(HelpActivity.this,
					intent);
		} else if (id == R.id.app_introduce) {
			String appIntroducePath = getResources().getString(R.string.app_introduce_file);
			showpdfFile(AppConfig.getManualDir() + appIntroducePath);
		} else if (id == R.id.issue_invoice) {
			// Started directly by class rather than through getACInstance like the other entries.
			Intent issueInvoiceIntent = new Intent(HelpActivity.this,IssueInvoiceActivity.class);
			startActivity(issueInvoiceIntent);
		}
	}

	//展示pdf
	private void showpdfFile(String path) {
		// Any existing file is passed to InstallUtil.viewFile; the path is not checked for a PDF
		// ending.
		File file = new File(path);
		if (file.exists()) {
			InstallUtil.viewFile(HelpActivity.this, file);
		} else {
			Toast.makeText(appContext,
					R.string.down_app_instructions, Toast.LENGTH_SHORT).show();
		}
	}

}
