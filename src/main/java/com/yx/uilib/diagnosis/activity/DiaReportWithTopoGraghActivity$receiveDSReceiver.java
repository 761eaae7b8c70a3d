package com.yx.uilib.diagnosis.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yx.corelib.data.unit.UnitConverter;
import com.yx.corelib.util.LogUtil;
import com.yx.corelib.model.DataStreamInfo;
import com.yx.corelib.model.UIShowData;
import com.yx.corelib.xml.model.DiaReportMessage;
import com.yx.corelib.xml.model.ConfigLoader;

import java.util.ArrayList;
import java.util.Map;

/**
 * 接收返回的数据流数据
 *
 */
public class DiaReportWithTopoGraghActivity$receiveDSReceiver extends BroadcastReceiver {
    final DiaReportWithTopoGraghActivity activity;

    public DiaReportWithTopoGraghActivity$receiveDSReceiver(DiaReportWithTopoGraghActivity activity) {
        this.activity = activity;
    }

    /**
     * Handles one data stream reply. In mileage mode it fills the one or two mileage values.
     * Otherwise it queues each sample until readDataStreamEnd is set, then stops reading and
     * aggregates. It finishes by moving to the next system, unless a mileage read is followed by a
     * data stream read.
     */
    @Override
    public void onReceive(Context content, Intent intent) {
        // 解析返回数据
        UIShowData uiShowData = (UIShowData) intent.getExtras().getSerializable(
                "dsData");
        LogUtil.log("dsPrint", "uiShowData +++ " + uiShowData);
        activity.mUnitConvert = new UnitConverter(activity);

        // Items are rebuilt on every broadcast, so transformDS sees only this reply's streams.
        activity.dslistItems = new ArrayList<>();
        Map<Integer, DataStreamInfo> allDataStreamStringMap = ConfigLoader.getDataStreamMap();
        if (activity.isReadMileData) {
            if (activity.diaReportBean.getMileageDsId() != null) {
                // Ids are decimal strings; a non-numeric id throws NumberFormatException, and ids
                // missing from the map are skipped.
                DataStreamInfo ds = allDataStreamStringMap.get(Integer.parseInt(activity.diaReportBean.getMileageDsId()));
                if (ds != null) {
                    activity.dslistItems.add(ds);
                }
            }
            if (activity.diaReportBean.getSecondMileageDsId() != null) {
                DataStreamInfo ds = allDataStreamStringMap.get(Integer.parseInt(activity.diaReportBean.getSecondMileageDsId()));
                if (ds != null) {
                    activity.dslistItems.add(ds);
                }
            }
            activity.transformDS(uiShowData);
        } else {
            if (activity.diaReportBean.getDsList() != null) { // dslist 不为空
                for (String dsId : activity.vecValue) {
                    DataStreamInfo ds = allDataStreamStringMap
                            .get(Integer.parseInt(dsId));
                    if (ds != null) {
                        activity.dslistItems.add(ds);
                    }
                }
                activity.dsValueList = new ArrayList<>();
                activity.transformDS(uiShowData);
                // Until the end flag is set, each sample is kept and the method returns early, so
                // nothing below runs.
                if (!activity.readDataStreamEnd) {
                    if (activity.saveDSLists == null) {
                        activity.saveDSLists = new ArrayList<>();
                    }
                    activity.saveDSLists.add(activity.dsValueList);
                    activity.beginReadDataStream = true;
                    return;
                } else {
                    // 停止读取数据流
                    activity.stopReadDataStream();
                    if (activity.saveDSLists != null
                            && activity.saveDSLists.size() > 0) {
                        activity.calculateDSValues();
                    }
                }
            }
        }
        if (activity.isReadMileData) {
            if (activity.diaReportMessage == null) {
                activity.diaReportMessage = new DiaReportMessage();
            }
            LogUtil.log("dsPrint", "dslistItems.size() +++ " + activity.dslistItems.size());
            // Mileage text is the value followed by its unit; when the first id is missing, the
            // second mileage fills the first slot.
            if (activity.dslistItems.size() == 1) {
                activity.diaReportMessage.setMileage(activity.dslistItems.get(0).getStrValue() + activity.dslistItems.get(0).getStrUnit());
            } else if (activity.dslistItems.size() == 2) {
                activity.diaReportMessage.setMileage(activity.dslistItems.get(0).getStrValue() + activity.dslistItems.get(0).getStrUnit());
                activity.diaReportMessage.setSecondMileage(activity.dslistItems.get(1).getStrValue() + activity.dslistItems.get(1).getStrUnit());
            }
        } else {
            if (activity.saveDSLists.size() > 0 && (activity.dslistItems.size() > 1)) {
                // 处理数据流
                activity.dealDSList();
            }

            if (activity.readDataStreamEnd) {
                activity.dismissReadDSDialog();
            }
        }

        if (activity.isReadMileData) {// 读取里程的数据流
            // When a data stream list is configured, the mileage read is followed by a timed data
            // stream read instead of advancing.
            if (activity.diaReportBean.getDsList() != null) {
                activity.showReadDSDialog();
                activity.sendTimerTask();
            } else {
                activity.mIsSelfDiagComplete = false;
                activity.mIsReadDTCorDS = false;
                activity.currentSys++;
                activity.sendMsgToHandler(3);
            }
        } else {// 读取正常数据流
            // Advancing clears both flags, increments currentSys and sends handler message 3.
            activity.mIsSelfDiagComplete = false;
            activity.mIsReadDTCorDS = false;
            activity.currentSys++;
            activity.sendMsgToHandler(3);
        }

    }
}
