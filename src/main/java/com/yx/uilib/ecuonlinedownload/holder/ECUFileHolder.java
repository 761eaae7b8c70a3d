/*
 * List-row holder for a downloadable ECU file. setData first works out a download state and
 * percent, either from the download manager's live task or, without one, from cached database rows
 * and the unpacked file on disk. It then hands off to the base class, which calls refreshView to
 * fill the texts and draw the status through refreshState. Clicks on the action area start a
 * download through the shared manager. Clicks on the top area pass the row's position to the
 * adapter to toggle selection.
 */
package com.yx.uilib.ecuonlinedownload.holder;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yx.corelib.util.AppConfig;
import com.yx.corelib.util.AppContextHolder;
import com.yx.corelib.util.FileUtils;
import com.yx.corelib.util.VersionFormatUtils;
import com.yx.uilib.R;
import com.yx.uilib.ecuonlinedownload.adapter.ECULISTAdapter;
import com.yx.uilib.ecuonlinedownload.bean.ECUFileBean;
import com.yx.uilib.ecuonlinedownload.customview.ProgressArc;
import com.yx.uilib.ecuonlinedownload.db.ECUFileDAO;
import com.yx.uilib.ecuonlinedownload.engine.DownLoadInfo;
import com.yx.uilib.ecuonlinedownload.engine.DownLoadManager;

import java.io.File;
import java.util.List;

public class ECUFileHolder extends BaseHolder<ECUFileBean> implements View.OnClickListener {
    TextView tv_ecufile_dec;
    TextView tv_ecufile_version;
    TextView tv_ecufile_size;
    TextView tv_ecufile_name;
    RelativeLayout rl_ecufile;
    RelativeLayout rl_ecufile_action;
    DownLoadManager downloadManager;
    ProgressArc mProgressArc;
    FrameLayout fl_app_down_progress;
    TextView tv_ecufile_down_size;
    private ECUFileDAO ecufiledao;
    CheckBox cb_select;
    TextView down_count, brush_count;
    RelativeLayout rl_file_item;
    /**
     * Download state code. Per the labels in refreshState: 0 not downloaded, 1 downloading, 2
     * failed, 3 finished. 4 is drawn the same as 0.
     */
    private int mState;
    /**
     * Percent from 0 to 100, not a fraction.
     */
    private float mProgress;
    private ECULISTAdapter madapter;
    TextView tv_positon;
    TextView tv_ecufile_Type;

    /**
     * The adapter is stored after initView has already run from the base constructor, so only
     * click handling uses it.
     */
    public ECUFileHolder(ECULISTAdapter madapter) {
        this.madapter = madapter;
    }

    @Override
    protected View initView() {
        View item_file_view = View.inflate(AppContextHolder.getContext(), R.layout.online_ecufile_item_layout, null);
        down_count = (TextView) item_file_view.findViewById(R.id.down_count);
        brush_count = (TextView) item_file_view.findViewById(R.id.brush_count);
        tv_ecufile_dec = (TextView) item_file_view.findViewById(R.id.tv_ecufile_dec);
        tv_ecufile_version = (TextView) item_file_view.findViewById(R.id.tv_ecufile_version);
        tv_ecufile_size = (TextView) item_file_view.findViewById(R.id.tv_ecufile_size);
        tv_ecufile_name = (TextView) item_file_view.findViewById(R.id.tv_ecufile_name);
        rl_ecufile = (RelativeLayout) item_file_view.findViewById(R.id.rl_ecufile);
        rl_ecufile_action = (RelativeLayout) item_file_view.findViewById(R.id.rl_ecufile_action);

        fl_app_down_progress = (FrameLayout) item_file_view.findViewById(R.id.fl_app_down_progress);

        // The arc is built in code. It is 24dp across, inside a 28dp square in the progress frame.
        mProgressArc = new ProgressArc(AppContextHolder.getContext());
        int diameter = AppContextHolder.dp2px(AppContextHolder.getContext(), 24);
        mProgressArc.setArcDiameter(diameter);
        mProgressArc.setProgressColor(AppContextHolder.getResources().getColor(R.color.btn_blue_pressed));
        int what = AppContextHolder.dp2px(AppContextHolder.getContext(), 28);
        fl_app_down_progress.addView(mProgressArc, new FrameLayout.LayoutParams(what, what));
        rl_ecufile_action.setOnClickListener(this);

        tv_ecufile_down_size = (TextView) item_file_view.findViewById(R.id.tv_ecufile_down_size);

        tv_positon = (TextView) item_file_view.findViewById(R.id.position);
        cb_select = (CheckBox) item_file_view.findViewById(R.id.select_checkbox);
        rl_file_item = (RelativeLayout) item_file_view.findViewById(R.id.rl_ecufile_top);
        rl_file_item.setOnClickListener(this);
        tv_ecufile_Type = (TextView) item_file_view.findViewById(R.id.tv_ecufile_Type);
        return item_file_view;
    }

    @Override
    public void onClick(View v) {
        int getId = v.getId();
        if (getId == R.id.rl_ecufile_action) {
            // A download starts only from states 0, 2 or 4, and only while the manager has no task
            // at all, so one file downloads at a time. Clicks in states 1 or 3 do nothing.
            if ((mState == 0 || mState == 2 || mState == 4) && !downloadManager.hasDownLoadTask()) {
                downloadManager.downLoad(getData());
            }
        } else if (getId == R.id.rl_ecufile_top) {
            // Uses the position stored on the bean, not the holder's index, to tell the adapter
            // which row to toggle.
            madapter.setFileSelectChange(getData().getPosition());
        }
    }


    /**
     * Records the state and progress and redraws the arc icon, style and label for that state.
     * Unknown codes change nothing on screen.
     */
    public void refreshState(int state, float progress) {
        this.mState = state;
        mProgress = progress;
        switch (mState) {
            // 未下载
            case 0:
                mProgressArc.seForegroundResource(R.drawable.ic_download);
                mProgressArc.setStyle(0);
                tv_ecufile_down_size.setText("获取文件");
                break;
            // 下载中
            case 1:
                mProgressArc.seForegroundResource(R.drawable.ic_pause);
                mProgressArc.setStyle(1);
                // The arc takes a fraction, so 45 percent becomes 0.45. The label shows the float
                // itself, for example "45.0%".
                mProgressArc.setProgress(progress / 100, true);
                tv_ecufile_down_size.setText(mProgress + "%");
                break;
            // 下载失败
            case 2:
                mProgressArc.seForegroundResource(R.drawable.ic_redownload);
                mProgressArc.setStyle(0);
                tv_ecufile_down_size.setText("获取失败");
                break;
            // 下载完成
            case 3:
                mProgressArc.seForegroundResource(R.drawable.ic_install);
                mProgressArc.setStyle(0);
                tv_ecufile_down_size.setText("已获取");
                break;
            case 4:
                mProgressArc.seForegroundResource(R.drawable.ic_download);
                mProgressArc.setStyle(0);
                tv_ecufile_down_size.setText("获取文件");
                break;
            default:
                break;
        }
    }

    @Override
    protected void refreshView(ECUFileBean data, int i) {
        // The description view is hidden every time; its text is still filled when a description
        // exists.
        tv_ecufile_dec.setVisibility(View.GONE);
        if (data.getDESCRIPTION() != null) {
            tv_ecufile_dec.setText(VersionFormatUtils.formatDescription(data.getDESCRIPTION()));
        }

        tv_ecufile_version.setText("V" + AppContextHolder.formatVersion(data.getVERSION()));

        String size = "";
        // FILESIZE is text. A null or non-numeric value is logged and leaves the size label empty.
        try {
            long length = Long.parseLong(data.getFILESIZE());
            size = FileUtils.formatFileSize(length);
        } catch (Exception e) {
            e.printStackTrace();
        }

        tv_ecufile_size.setText(size);
        tv_ecufile_name.setText(data.getECUNAME());

        down_count.setText(data.getCOUNT());
        brush_count.setText(data.getBRUSHCOUNT());

        if (data != null && data.getPosition() != null) {
            // Appends a full-width closing parenthesis to the position number.
            tv_positon.setText(data.getPosition() + "）");
        }
        cb_select.setChecked(data.isChecked());

        Log.d("devlog_2", data.getTYPE() + "");
        // TYPE 0 is labelled as factory data; any other value is labelled as user data.
        if (data.getTYPE() == 0) {
            tv_ecufile_Type.setText(R.string.factory_data);
        } else {
            tv_ecufile_Type.setText(R.string.user_data);
        }

        // Hides or shows the whole file block according to the bean's visibility flag.
        if (data.isVisible()) {
            rl_ecufile.setVisibility(View.VISIBLE);
        } else {
            rl_ecufile.setVisibility(View.GONE);
        }
        // Redraws the status from the state that setData worked out just before.
        refreshState(mState, mProgress);
    }

    @Override
    public void setData(ECUFileBean data, int i) {
        // The DAO and the manager are created on first use and then reused for later rows bound to
        // this holder.
        if (ecufiledao == null) {
            ecufiledao = new ECUFileDAO(AppContextHolder.getContext());
        }
        if (downloadManager == null) {
            downloadManager = DownLoadManager.getInstances();
        }
        // A live download task wins over cached rows.
        DownLoadInfo info = downloadManager.getDownloadInfo(data.getECUID());
        if (info != null) {
            long downloadSize = info.getDownloadSize();
            long currentsize = info.getCurrentsize();
            mState = info.getDownloadState();
            // Integer arithmetic: 512 of 2048 bytes gives 512*100/2048 = 25.
            mProgress = (int) (currentsize * 100 / downloadSize);
        } else {
            // With no live task, one cached row whose file is still there shows the file as
            // downloaded (3); otherwise the cached rows for this ECUID are deleted and the state
            // falls back to 0. An empty result deletes nothing.
            List<ECUFileBean> cachedata = ecufiledao.searchECUFILE(data.getECUID());
            // 未下载
            if (cachedata.size() == 0) {
                mState = 0;
                mProgress = 0;
            } else if (cachedata.size() == 1) {
                // Expected location of the unpacked file: app root, then UNZIPPATH, then ECUNAME,
                // joined by the platform separator.
                String RES_PATH = AppConfig.appRootPath + File.separator + data.getUNZIPPATH() + File.separator + data.getECUNAME();
                File file = new File(RES_PATH);
                if (file.exists()) {
                    mState = 3;
                    mProgress = 100;
                } else {
                    ecufiledao.deleteDataFrECUID(data.getECUID());
                    mState = 0;
                    mProgress = 0;
                }
            } else if (cachedata.size() > 1) {
                ecufiledao.deleteDataFrECUID(data.getECUID());
                mState = 0;
                mProgress = 0;
            }
        }
        // Must come last, because the base setData calls refreshView, which draws mState and
        // mProgress set above.
        super.setData(data, i);
    }

}
