package com.yx.uilib.diagnosis.activity;

import com.yx.corelib.util.LogUtil;
import com.yx.corelib.core.UIUpdateListener;
import com.yx.corelib.core.ProtocolDataUtil;
import com.yx.corelib.model.ProtocolData;
import com.yx.corelib.model.UIShowData;
import com.yx.corelib.util.DataStreamValueUtil;
import com.yx.corelib.xml.model.ParamInfo;

import java.util.Vector;

/**
 * 接收诊断结果
 *
 */
class UIShowDataListener implements UIUpdateListener {
    final DiaReportWithTopoGraghActivity activity;

    UIShowDataListener(DiaReportWithTopoGraghActivity activity) {
        this.activity = activity;
    }

    /** The protocol reply a step's result carries: the data of the ParamInfo the service sends. */
    private static String reply(UIShowData uiShowData) {
        ParamInfo info = (ParamInfo) DataStreamValueUtil.deserialize(uiShowData.getVectorValue().get(0));
        return info == null ? null : info.getData();
    }

    /**
     * Routes each result by phase. Before VIN reading completes, only a DeviceVINInfo label is
     * handled. After the system scan completes, a FaultCode label ends clearing, a DataStream result
     * goes to the report broadcast only, and anything else is an activation result. Otherwise the
     * first value is parsed as an activation reply. Null data is ignored.
     */
    @Override
    public void onUpdateUI(UIShowData uiShowData) {
        LogUtil.log("DiaReportActivity", "onUpdateUI");
        if (uiShowData != null) {
            if (!activity.isReadVINComplete) {// 未完成读取VIN码
                String strLabel = uiShowData.getLabel();
                if ("DeviceVINInfo".equals(strLabel)) {
                    activity.readDeviceVINInfo(reply(uiShowData));
                }
            } else {
                if (activity.mIsSelfDiagComplete) {// 系统扫描完成
                    // 判断是否是清除故障码
                    String strLabel = uiShowData.getLabel();
                    if ("FaultCode".equals(strLabel)) {
                        // 清除故障码 回调该方法
                        activity.clearFaultCodeEnd(reply(uiShowData));
                    } else if (!"DataStream".equals(strLabel)) {
                        // 处理激活结果
                        activity.dealActiveResult(uiShowData);
                    }
                } else {
                    // 激活的应答
                    ProtocolData resData = ProtocolDataUtil
                            .parse(reply(uiShowData));
                    // The handler gets MSG_ACTIVE_TIME_OUT for an unparsable or too-short reply,
                    // MSG_ACTIVE_SUCCESS with the length, NO_THIS_MODEL for status 0x14, and
                    // MSG_ACTIVE_FAIL for any other status.
                    if (resData == null) {
                        // 解析数据为空（异常情况）
                        activity.sendMsgToHandler(DiaReportWithTopoGraghActivity.MSG_ACTIVE_TIME_OUT);
                    } else {
                        byte code = resData.getHeader().getSuccess();

                        if (code == 0x01) {

                            Vector<Byte> vector = resData.getBody().getVectorValue();

                            if (vector != null && vector.size() > 2) {
                                // The first two body bytes give how many length bytes follow, read
                                // big-endian. For example, 00 02 01 2C means 2 bytes, so the
                                // length is 1*256+44 = 300.
                                int index = 0;
                                // 前两个字节为后续数值的字节数
                                index |= (vector.get(0).byteValue() << 8) | (vector.get(1).byteValue() & 0xFFFF);
                                if (vector.size() < index + 2) {
                                    // fewer length bytes than declared: unparsable
                                    activity.sendMsgToHandler(DiaReportWithTopoGraghActivity.MSG_ACTIVE_TIME_OUT);
                                    return;
                                }
                                int len = 0;
                                for (int i = 0; i < index; i++) {
                                    len |= (int) ((vector.get(i + 2).byteValue() & 0xFF)
                                            * Math.pow(256, index - 1 - i));
                                }
                                activity.sendMsgToHandler(DiaReportWithTopoGraghActivity.MSG_ACTIVE_SUCCESS, len);
                            } else {
                                activity.sendMsgToHandler(DiaReportWithTopoGraghActivity.MSG_ACTIVE_TIME_OUT);
                            }
                        } else if (code == 0x14) {
                            activity.sendMsgToHandler(DiaReportWithTopoGraghActivity.NO_THIS_MODEL);

                        } else {
                            activity.sendMsgToHandler(DiaReportWithTopoGraghActivity.MSG_ACTIVE_FAIL);
                        }
                    }
                }
            }
        }
    }

}
