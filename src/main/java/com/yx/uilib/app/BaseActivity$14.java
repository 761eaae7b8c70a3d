/*
 * Click handler for the screen recording button that toggles recording. If recording is running,
 * it stops it and resets the title bar icon, the overlay and AppConfig.isScreenRecording.
 * Otherwise it asks for screen capture permission. It dereferences recordService, so the service
 * connection must have set that field first.
 */
package com.yx.uilib.app;

import android.content.Intent;
import android.view.View;

import com.yx.corelib.util.AppConfig;
import com.yx.corelib.util.AppContextHolder;
import com.yx.corelib.util.FastClickUtils;
import com.yx.corelib.util.LogUtil;
import com.yx.uilib.R;
import com.yx.uilib.utils.ToastUtils;

class BaseActivity$14 implements View.OnClickListener {
    final BaseActivity baseActivity;

    BaseActivity$14(BaseActivity activity) {
        this.baseActivity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // Clicks that FastClickUtils reports as fast for this view id are dropped without any
        // feedback.
        if (!FastClickUtils.isFastClick(view.getId())) {
            // When sysVersion is below 5, only a toast is shown and recordService is never
            // touched.
            if (this.baseActivity.sysVersion < 5) {
                ToastUtils.showToast(AppContextHolder.getContext(), R.string.no_screenrecorder);
            }
            else if (this.baseActivity.recordService.isRunning()) {
                this.baseActivity.recordService.stopRecord();
                this.baseActivity.video.setImageDrawable(this.baseActivity.getResources().getDrawable(R.drawable.titlebar_btn_video_normal));
                this.baseActivity.rl_screenrecoder.setVisibility(View.GONE);
                AppConfig.isScreenRecording = false;
                LogUtil.info("screenrecorder", "停止录制");
                ToastUtils.showToast(AppContextHolder.getContext(),  R.string.reored_is_ok);
            }
            else {
                Intent intent = this.baseActivity.projectionManager.createScreenCaptureIntent();
                // Recording starts only after capture is granted. The result returns to
                // onActivityResult with request code RECORD_REQUEST_CODE.
                this.baseActivity.startActivityForResult(intent, BaseActivity.RECORD_REQUEST_CODE);
                LogUtil.info("screenrecorder", "开始录制");
            }
        }
    }
}
