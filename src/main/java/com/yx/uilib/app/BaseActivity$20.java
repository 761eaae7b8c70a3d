/*
 * Click handler that toggles screen recording without a fast-click check. Below sysVersion 5 it
 * only shows a toast. If recordService is running, it stops recording and resets the video icon,
 * the overlay and AppConfig.isScreenRecording. Otherwise it requests screen capture permission.
 */
package com.yx.uilib.app;

import android.content.Intent;
import android.view.View;

import com.yx.corelib.util.AppConfig;
import com.yx.corelib.util.AppContextHolder;
import com.yx.corelib.util.LogUtil;
import com.yx.uilib.R;
import com.yx.uilib.utils.ToastUtils;

class BaseActivity$20 implements View.OnClickListener {
    final BaseActivity baseActivity;

    BaseActivity$20(BaseActivity activity) {
        this.baseActivity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if(this.baseActivity.sysVersion < 5) {
            ToastUtils.showToast(AppContextHolder.getContext(), R.string.no_screenrecorder);
        } else if(this.baseActivity.recordService.isRunning()) {
            this.baseActivity.recordService.stopRecord();
            this.baseActivity.video.setImageDrawable(this.baseActivity.getResources().getDrawable(R.drawable.titlebar_btn_video_normal));
            this.baseActivity.rl_screenrecoder.setVisibility(View.GONE);
            // The flag is cleared only after stopRecord, so AppConfig matches the service's
            // stopped state.
            AppConfig.isScreenRecording = false;
            LogUtil.info("screenrecorder", "停止录制");
            ToastUtils.showToast(AppContextHolder.getContext(), R.string.reored_is_ok);
        } else {
            Intent intent = this.baseActivity.projectionManager.createScreenCaptureIntent();
            // The capture permission result returns to onActivityResult with RECORD_REQUEST_CODE.
            this.baseActivity.startActivityForResult(intent, BaseActivity.RECORD_REQUEST_CODE);
            LogUtil.info("screenrecorder", "开始录制");
        }

    }
}
