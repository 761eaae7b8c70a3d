/*
 * Drives a scan that activates the systems in activity.listBean one at a time, passing every step
 * through messages on this Handler and keeping all state in fields of the enclosing activity.
 * MSG_START_ACTIVE starts the system at index currentSys, or finishes once that index reaches
 * listBean.size(). Each outcome message (fail, time-out, success, no module) reads
 * listBean.get(currentSys), records a SysTestResult, updates the adapter and the topology graph,
 * and usually advances currentSys and posts MSG_START_ACTIVE again. Outcome messages must
 * therefore arrive while currentSys still names the system just tested. When
 * RemoteMessage.remoteStatus is 1 or 2, the loop mostly sends remote messages instead of
 * advancing.
 */
package com.yx.uilib.diagnosis.activity;

import android.os.Handler;
import android.os.Message;

import com.yx.corelib.util.AppConfig;
import com.yx.corelib.util.LogUtil;
import com.yx.corelib.remote.RemoteMessage;
import com.yx.corelib.xml.model.DiaReportBean;
import com.yx.corelib.xml.model.DiaReportMessage;
import com.yx.corelib.xml.model.SysTestResult;

import java.io.File;
import java.util.ArrayList;

class DiaReportWithTopoGraghActivity$1 extends Handler {
    /**
     * Enclosing activity. Every case reads and writes its fields, so this handler shares the scan
     * state with the activity's own methods.
     */
    final DiaReportWithTopoGraghActivity activity;

    DiaReportWithTopoGraghActivity$1(DiaReportWithTopoGraghActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Cleared on every message. Each case that uses it reloads it from listBean for the
        // current index.
        this.activity.diaReportBean = null;
        // The wait dialog is dismissed for every message type, including the one that starts the
        // next activation.
        this.activity.dismissWaitDlg();
        // Created lazily so every result branch below can append without a null check. Results
        // accumulate across systems until the list is handed to diaReportMessage.
        if(this.activity.sysTestResultList == null) {
            this.activity.sysTestResultList = new ArrayList<SysTestResult>();
        }

        switch(msg.what) {
            // Activation failed: adapter state 4, a dash result and topology status 0, then it
            // moves straight on to the next system whatever the remote status.
            case DiaReportWithTopoGraghActivity.MSG_ACTIVE_FAIL:
                LogUtil.debug("DiaReportActivity", "激活失败");
                // listBean.get throws IndexOutOfBoundsException if currentSys is past the end, so
                // this message is only valid while a system is being tested.
                this.activity.diaReportBean = this.activity.listBean.get(this.activity.currentSys);
                this.activity.refreshAdapter(this.activity.diaReportBean, 4);
                this.activity.sysTestResult = new SysTestResult();
                this.activity.sysTestResult.setSystemName(this.activity.diaReportBean.getName());
                this.activity.sysTestResult.setResult("—");
                this.activity.sysTestResultList.add(this.activity.sysTestResult);
                this.activity.changeTopologicalStatus(this.activity.diaReportBean.getSystemId(), 0);
                // Advancing before posting is what moves the loop forward. MSG_START_ACTIVE then
                // checks the new index against listBean.size().
                this.activity.currentSys++;
                this.activity.sendMsgToHandler(DiaReportWithTopoGraghActivity.MSG_START_ACTIVE);
                break;
            // A time-out is recorded exactly like a failure; only the follow-up depends on the
            // remote status.
            case DiaReportWithTopoGraghActivity.MSG_ACTIVE_TIME_OUT:
                LogUtil.debug("DiaReportActivity", "激活超时");
                this.activity.diaReportBean = this.activity.listBean.get(this.activity.currentSys);
                this.activity.refreshAdapter(this.activity.diaReportBean, 4);
                this.activity.sysTestResult = new SysTestResult();
                this.activity.sysTestResult.setSystemName(this.activity.diaReportBean.getName());
                this.activity.sysTestResult.setResult("—");
                this.activity.sysTestResultList.add(this.activity.sysTestResult);
                this.activity.changeTopologicalStatus(this.activity.diaReportBean.getSystemId(), 0);
                // With remoteStatus 1, remote message 39 is sent and the index is left alone. With
                // 2, neither branch runs, so nothing advances here. Any other value advances as
                // for a failure.
                if(RemoteMessage.remoteStatus == 1) {
                    new RemoteMessage(39).sendMsg();
                } else if(RemoteMessage.remoteStatus != 2) {
                    this.activity.currentSys++;
                    this.activity.sendMsgToHandler(DiaReportWithTopoGraghActivity.MSG_START_ACTIVE);
                }
                break;
            case DiaReportWithTopoGraghActivity.MSG_ACTIVE_SUCCESS:
                LogUtil.debug("DiaReportActivity", "激活成功");
                this.activity.diaReportBean = this.activity.listBean.get(this.activity.currentSys);
                // a non-zero arg1 means fault codes were found
                int faultCount = msg.arg1;
                // No faults: adapter state 2, a check-mark result and topology status 2.
                // Otherwise: adapter state 3, a cross result and topology status 1, with the count
                // stored as text, e.g. arg1 = 3 gives setFaultCount("3").
                if(faultCount == 0) {
                    this.activity.refreshAdapter(this.activity.diaReportBean, 2);
                    this.activity.sysTestResult = new SysTestResult();
                    this.activity.sysTestResult.setSystemName(this.activity.diaReportBean.getName());
                    this.activity.sysTestResult.setResult("√");
                    this.activity.sysTestResultList.add(this.activity.sysTestResult);
                    this.activity.changeTopologicalStatus(this.activity.diaReportBean.getSystemId(), 2);
                    LogUtil.debug("DiaReportActivity", "SELFDIASTATE.NORMAL");
                } else {
                    // Set here and never cleared by this handler, so it stays true once any system
                    // has reported faults.
                    this.activity.isExitFaultCode = true;
                    this.activity.diaReportBean.setFaultCount("" + faultCount);
                    this.activity.refreshAdapter(this.activity.diaReportBean, 3);
                    this.activity.sysTestResult = new SysTestResult();
                    this.activity.sysTestResult.setSystemName(this.activity.diaReportBean.getName());
                    this.activity.sysTestResult.setResult("×");
                    this.activity.sysTestResultList.add(this.activity.sysTestResult);
                    this.activity.changeTopologicalStatus(this.activity.diaReportBean.getSystemId(), 1);
                    LogUtil.debug("DiaReportActivity", "SELFDIASTATE.FAULT");
                }

                // remoteStatus 1 forwards the fault count as arg0 of remote message 37 and does
                // not advance; remoteStatus 2 only logs.
                if(RemoteMessage.remoteStatus == 1) {
                    LogUtil.info("devtag111", "----" + RemoteMessage.remoteStatus);
                    RemoteMessage remoteMessage = new RemoteMessage(37);
                    remoteMessage.setArg0(faultCount);
                    remoteMessage.sendMsg();
                } else if(RemoteMessage.remoteStatus == 2) {
                    LogUtil.info("devtag111", "----" + RemoteMessage.remoteStatus);
                } else if(faultCount == 0) {
                    if(this.activity.diaReportBean.getDtcConfig() == null && this.activity.diaReportBean.getDataStreamConfig() == null && this.activity.diaReportBean.getInfoConfig() == null) {
                        // Must be false for the next MSG_START_ACTIVE to pass its guard and start
                        // a system.
                        this.activity.mIsSelfDiagComplete = false;
                        this.activity.currentSys++;
                        this.activity.sendMsgToHandler(DiaReportWithTopoGraghActivity.MSG_START_ACTIVE);
                    } else {
                        // Set true so that a MSG_START_ACTIVE arriving before something clears it
                        // takes the finishing branch instead of starting another system, while
                        // loadConfiguration handles this bean.
                        this.activity.mIsSelfDiagComplete = true;
                        this.activity.mIsReadDTCorDS = true;
                        this.activity.loadConfiguration(this.activity.diaReportBean);
                    }
                } else {
                    // Faults found: the configuration is always loaded, whether or not the bean
                    // has any configs.
                    this.activity.mIsSelfDiagComplete = true;
                    this.activity.mIsReadDTCorDS = true;
                    this.activity.loadConfiguration(this.activity.diaReportBean);
                }
                break;
            case DiaReportWithTopoGraghActivity.MSG_START_ACTIVE:
                LogUtil.debug("logEND", "mIsSelfDiaEnd " + this.activity.mIsSelfDiaEnd);
                // A system is started only while neither flag is set; otherwise the else branch
                // finalizes the report.
                if(!this.activity.mIsSelfDiagComplete && !this.activity.mIsSelfDiaEnd) {
                    // For example, with 5 systems, currentSys 5 ends the scan; an empty listBean
                    // ends it on the first start.
                    if(this.activity.currentSys >= this.activity.listBean.size()) {
                        LogUtil.debug("DiaReportActivity", "激活结束");
                        this.activity.mIsSelfDiagComplete = true;
                        // Both flags are set, so any later MSG_START_ACTIVE goes to the else
                        // branch and does not restart the loop.
                        this.activity.mIsSelfDiaEnd = true;
                        this.activity.showButton();
                        // Only remoteStatus 2 sends remote message 49 on completion.
                        if(RemoteMessage.remoteStatus == 2) {
                            new RemoteMessage(49).sendMsg();
                        }

                        if(this.activity.diaReportMessage == null) {
                            this.activity.diaReportMessage = new DiaReportMessage();
                        }

                        // The accumulated result list is attached to the report message here and
                        // in the else branch below.
                        this.activity.diaReportMessage.setSysTestResults(this.activity.sysTestResultList);
                    } else {
                        LogUtil.debug("DiaReportActivity", "开始激活");
                        this.activity.diaReportBean = this.activity.listBean.get(this.activity.currentSys);
                        this.activity.refreshAdapter(this.activity.diaReportBean, 1);
                        // The path is built by plain concatenation, e.g. mDiagnosisPath "/d/" and
                        // bean path "ABS" give "/d/ABS/".
                        this.activity.activePath = this.activity.mDiagnosisPath + this.activity.diaReportBean.getPath() + "/";
                        File activeDir = new File(this.activity.activePath);
                        // fall back to the default diagnosis directory
                        if(!activeDir.exists()) {
                            this.activity.activePath = AppConfig.getDiagnosisDir() + this.activity.diaReportBean.getPath() + "/";
                        }

                        // remoteStatus 2 sends the system index as arg0 of remote message 36
                        // instead of activating locally. Status 1 and every other value run
                        // ParsehandleActiveSystemTask here.
                        if(RemoteMessage.remoteStatus == 2) {
                            RemoteMessage remoteMessage = new RemoteMessage(36);
                            remoteMessage.setArg0(this.activity.currentSys);
                            remoteMessage.sendMsg();
                        } else if(RemoteMessage.remoteStatus == 1) {
                            new DiaReportWithTopoGraghActivity.ParsehandleActiveSystemTask(this.activity).execute(new String[]{""});
                        } else {
                            new DiaReportWithTopoGraghActivity.ParsehandleActiveSystemTask(this.activity).execute(new String[]{""});
                        }
                    }
                } else {
                    // Finishes without setting mIsSelfDiaEnd or sending remote message 49, unlike
                    // the end-of-list branch.
                    this.activity.mIsSelfDiagComplete = true;
                    this.activity.showButton();
                    if(this.activity.diaReportMessage == null) {
                        this.activity.diaReportMessage = new DiaReportMessage();
                    }

                    this.activity.diaReportMessage.setSysTestResults(this.activity.sysTestResultList);
                }
                break;
            // No module for this system: handled like a failure, but with adapter state 5 and the
            // result flagged as no system. remoteStatus 1 sends remote message 88 instead of
            // advancing.
            case DiaReportWithTopoGraghActivity.NO_THIS_MODEL:
                LogUtil.debug("DiaReportActivity", "没有系统模块");
                this.activity.diaReportBean = this.activity.listBean.get(this.activity.currentSys);
                this.activity.refreshAdapter(this.activity.diaReportBean, 5);
                this.activity.sysTestResult = new SysTestResult();
                this.activity.sysTestResult.setSystemName(this.activity.diaReportBean.getName());
                this.activity.sysTestResult.setResult("—");
                this.activity.sysTestResult.setNoSystem(true);
                this.activity.sysTestResultList.add(this.activity.sysTestResult);
                this.activity.changeTopologicalStatus(this.activity.diaReportBean.getSystemId(), 0);
                if(RemoteMessage.remoteStatus == 1) {
                    new RemoteMessage(88).sendMsg();
                } else if(RemoteMessage.remoteStatus != 2) {
                    this.activity.currentSys++;
                    this.activity.sendMsgToHandler(DiaReportWithTopoGraghActivity.MSG_START_ACTIVE);
                }
                break;
            case DiaReportWithTopoGraghActivity.STOP_READ_DATASTREAM:
                // Only marks the data-stream read as ended; the index is not advanced.
                this.activity.diaReportBean = this.activity.listBean.get(this.activity.currentSys);
                this.activity.readDataStreamEnd = true;
                break;
            // Activates one system by name. msg.obj must be a non-null String and is compared
            // against listDiareport, not listBean. The first bean with an equal name is activated;
            // no match does nothing.
            case 100:
                String systemName = (String)msg.obj;
                for(DiaReportBean bean : this.activity.listDiareport) {
                    if(systemName.equals(bean.getName())) {
                        this.activity.activeSystemItem(bean);
                        break;
                    }
                }
        }

    }
}
