package com.yx.uilib.diagnosis.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yx.corelib.data.DtcDataParser;
import com.yx.corelib.util.LogUtil;
import com.yx.corelib.jsonbean.diagnosisreport.DTCINFO;
import com.yx.corelib.model.Dtc;
import com.yx.corelib.model.SysDtc;
import com.yx.corelib.model.UIShowData;
import com.yx.corelib.xml.model.DiaReportMessage;

import java.util.ArrayList;
import java.util.List;

public class DiaReportWithTopoGraghActivity$receiveDataReceiver extends BroadcastReceiver {
    final DiaReportWithTopoGraghActivity activity;

    public DiaReportWithTopoGraghActivity$receiveDataReceiver(DiaReportWithTopoGraghActivity activity) {
        this.activity = activity;
    }

    /**
     * Handles the fault code reply for the current system, then starts its data stream read or its
     * mileage read, or moves on to the next system.
     */
    @Override
    public void onReceive(Context content, Intent intent) {
        // 解析返回数据
        UIShowData uiShowData = (UIShowData) intent.getExtras().getSerializable(
                "dtcData");
        activity.listItems = new ArrayList<>();
        if (uiShowData != null) {
            // Parse errors are only logged; any items added before the error are still reported.
            try {
                DtcDataParser.parse(uiShowData, activity.listItems, activity);
                LogUtil.log("tag258", "1111111111111111111");
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.log("tag258", "222222222222222222");
            }
        }

        List<DTCINFO> forReportDtcinfoList = new ArrayList<>();
        if (activity.listItems != null && activity.listItems.size() > 0) {
            for (Object dtcObj : activity.listItems) {
                DTCINFO info = new DTCINFO();
                Dtc dtc = (Dtc) dtcObj;
                // Null fields become empty strings, and an empty description is shown as 未定义.
                info.setDTC_NAME(dtc.getFaultCode() == null ? "" : dtc.getFaultCode());
                info.setDTC_DESCRIPTION((dtc.getDescription() == null || dtc.getDescription().equals("")) ? "未定义" : dtc.getDescription().trim());
                info.setDTC_STATE(dtc.getStatus() == null ? "" : dtc.getStatus().trim());
                info.setDTC_TIME((dtc.getDtcTime() == null) ? "" : dtc.getDtcTime().trim());
                info.setDTC_SYS(activity.diaReportBean.getSystemName());
                forReportDtcinfoList.add(info);
            }
            SysDtc sysDtc = new SysDtc();
            sysDtc.setSYSNAME(activity.diaReportBean.getSystemName());
            sysDtc.setDtcList(forReportDtcinfoList);
            // Systems with codes are appended in scan order, and the whole list is set on the
            // report each time.
            if (activity.sysDtcList == null) {
                activity.sysDtcList = new ArrayList<>();
            }
            activity.sysDtcList.add(sysDtc);
            // 将故障码信息存入内存
            if (activity.diaReportMessage == null) {
                activity.diaReportMessage = new DiaReportMessage();
            }
            activity.diaReportMessage.setSysDtcList(activity.sysDtcList);
            activity.dtcinfoList.addAll(forReportDtcinfoList);
        } else {
            // With no codes, the most recently added test result gets a check mark, so
            // sysTestResultList must be non-empty here.
            activity.sysTestResultList.get(activity.sysTestResultList.size() - 1).setResult(
                    // 检测结果放入实体 , 无故障
                    "√");
        }

        if (activity.diaReportBean.getDsList() != null) {// 读取扫描系统时候关联了数据流
            activity.showReadDSDialog();
            activity.sendTimerTask();
        } else {
            // Mileage is read only when at least one mileage id is set.
            if ((activity.diaReportBean.getMileageDsId() == null)
                    && (activity.diaReportBean.getSecondMileageDsId() == null)) {
                activity.mIsSelfDiagComplete = false;
                activity.mIsReadDTCorDS = false;
                activity.currentSys++;
                activity.sendMsgToHandler(3);

            } else {// 关联了里程数 读取里程

                activity.diaReadMileage();

            }

        }

    }
}
