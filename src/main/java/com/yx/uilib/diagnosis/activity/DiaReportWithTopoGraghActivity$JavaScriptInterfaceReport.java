package com.yx.uilib.diagnosis.activity;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.yx.corelib.util.LogUtil;
import com.yx.corelib.util.JsonUtils;
import com.yx.corelib.model.JSReturnBean;

public class DiaReportWithTopoGraghActivity$JavaScriptInterfaceReport {
    final DiaReportWithTopoGraghActivity activity;
    Context mContext;
    DiaReportWithTopoGraghActivity$JavaScriptInterfaceReport(final DiaReportWithTopoGraghActivity activity, Context context) {
        this.activity = activity;
        mContext = context;
    }

    /**
     * 此方法必须要加上，否则Android4.2及以上没有办法执行JS代码
     */
    @JavascriptInterface
    public void callAndroid(String str1, String str2) {
        LogUtil.log("tag111", str1 + " ** " + str2);
        // str2 is JSON holding the form fields. When it parses, the fields overwrite the report,
        // and results and suggestions are matched by index, so both arrays must be at least as
        // long as the result list.
        JSReturnBean bean = JsonUtils.fromJson(str2, JSReturnBean.class);
        if (bean != null) {
            activity.diaReportMessage.setCarNum(bean.getCarNum());
            activity.diaReportMessage.setBuyDate(bean.getBuyDate());
            activity.diaReportMessage.setOtherId(bean.getOtherID());
            // 报告中检测结果和检测建议依次排序
            for (int i = 0; i < activity.diaReportMessage.getSysTestResults().size(); i++) {
                activity.diaReportMessage.getSysTestResults().get(i).setResult(bean.gettResults()[i]);
                activity.diaReportMessage.getSysTestResults().get(i).setSuggestion(bean.getSugArr()[i]);
            }
        }
        // Saving and uploading runs even when the JSON did not parse.
        activity.SaveAndUploadPrintDiaReport();
    }

}
