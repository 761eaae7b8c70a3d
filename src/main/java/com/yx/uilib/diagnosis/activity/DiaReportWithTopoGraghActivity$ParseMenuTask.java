package com.yx.uilib.diagnosis.activity;

import android.app.Dialog;
import android.os.AsyncTask;

import com.yx.corelib.remote.RemoteMessage;
import com.yx.uilib.R;
import com.yx.uilib.customview.WaitDlg;
import com.yx.uilib.utils.DlgUtils;

class DiaReportWithTopoGraghActivity$ParseMenuTask extends AsyncTask<String, String, String> {
    final DiaReportWithTopoGraghActivity activity;
    Dialog dialog = null;

    DiaReportWithTopoGraghActivity$ParseMenuTask(final DiaReportWithTopoGraghActivity activity) {
        this.activity = activity;
    }

    /**
     * Both XML files are parsed off the UI thread; initdata in onPostExecute relies on what they
     * produce.
     */
    @Override
    protected String doInBackground(String... arg0) {
        // 解析拓扑图XML文件
        activity.parseTopological();
        // 解析诊断报告XML文件(生成扫描项的实体类)
        activity.parseDiareport();
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        // 初始化扫描项，带有扫描状态的列表数据
        activity.initdata();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // In remote status 0, the VIN is read when the VIN library loads; otherwise VIN is marked
        // read and handler message 3 is sent. Status 2 only shows a notice and, when in control,
        // sends message 34. Status 1 does nothing here.
        if (RemoteMessage.remoteStatus == 0) {
            if (activity.LoadVINSO()){
                activity.ReadVINInfo();
            }else{
                if (RemoteMessage.remoteStatus == 0) {
                    activity.sendMsgToHandler(3);
                    activity.mIsSelfDiagComplete = false;
                    activity.isReadVINComplete = true;
                } else if (RemoteMessage.remoteStatus == 1) {
                    activity.mIsSelfDiagComplete = false;
                    activity.isReadVINComplete = true;
                    new RemoteMessage(40).sendMsg();
                }
            }
        } else if (RemoteMessage.remoteStatus == 2) {
            DlgUtils.showInformationDlg(activity, activity.getResources().getString(R.string.self_scan_system));
            if (RemoteMessage.isControl()) {
                new RemoteMessage(34)
                        .sendMsg();
            }
        } else if (RemoteMessage.remoteStatus == 1) {
        }
    }

    @Override
    protected void onPreExecute() {
        WaitDlg.Builder builder = new WaitDlg.Builder(activity);
        builder.setTitle(R.string.str_information).setMessage(R.string.loading_file);
        dialog = builder.create();
        dialog.setOwnerActivity(activity);
        // The wait dialog cannot be cancelled; onPostExecute closes and clears it.
        dialog.setCancelable(false);
        dialog.show();
    }

}
