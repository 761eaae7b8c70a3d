package com.yx.uilib.diagnosis.activity;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.yx.corelib.util.LogUtil;
import com.yx.corelib.xml.model.DiaReportBean;
import com.yx.corelib.xml.model.MenuItem;

/**
 * Bridge called from the topology page's JavaScript; str2 carries the clicked node id.
 */
public class DiaReportWithTopoGraghActivity$JavaScriptInterface {
    final DiaReportWithTopoGraghActivity activity;
    Context mContext;
    DiaReportWithTopoGraghActivity$JavaScriptInterface(final DiaReportWithTopoGraghActivity activity, Context context) {
        this.activity = activity;
        mContext = context;
    }

    /**
     * 此方法必须要加上，否则Android4.2及以上没有办法执行JS代码
     */
    @JavascriptInterface
    public void callAndroid(String str1, String str2) {
        LogUtil.log("tag111", str1 + " ** " + str2);
        // Taps are ignored until scanning ends. The node id maps to a system id, and only the
        // first report entry with that system is activated.
        if (activity.mIsSelfDiaEnd) {
            String strSystem = "";
            for (MenuItem bean : activity.topologicalItemBeanList) {
                if (bean.getNodeId().equals(str2)) {
                    strSystem = bean.getSystemId();
                    break;
                }
            }
            for (DiaReportBean diaReportBean : activity.listDiareport) {
                if (strSystem.equals(diaReportBean.getSystemId())) {
                    activity.activeSystemItem(diaReportBean);
                    return;
                }
            }
        }
    }


}
