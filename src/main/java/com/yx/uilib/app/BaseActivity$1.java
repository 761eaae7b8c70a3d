/*
 * Binds the screen recorder service to the activity. When the binder arrives, it is cast to
 * RecordService.RecordBinder and its service is stored in the activity's recordService field. That
 * service is then given the default display's width, height and density.
 */
package com.yx.uilib.app;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.DisplayMetrics;

import com.yx.corelib.util.LogUtil;
import com.yx.uilib.screenrecorder.RecordService;

// 录屏服务连接：连接后按屏幕尺寸配置录屏参数
class BaseActivity$1 implements ServiceConnection {
	final BaseActivity baseActivity;

	BaseActivity$1(BaseActivity activity) {
		this.baseActivity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		DisplayMetrics metrics = new DisplayMetrics();
		this.baseActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The cast assumes the bound service returns a RecordService.RecordBinder; any other
		// binder type throws ClassCastException here.
		RecordService.RecordBinder binder = (RecordService.RecordBinder) service;
		this.baseActivity.recordService = binder.getRecordService();
		this.baseActivity.recordService.setConfig(metrics.widthPixels, metrics.heightPixels, metrics.densityDpi);
		LogUtil.info("screenrecorder", "onServiceConnected");
	}

	/**
	 * Disconnection leaves recordService holding its last value.
	 */
	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
