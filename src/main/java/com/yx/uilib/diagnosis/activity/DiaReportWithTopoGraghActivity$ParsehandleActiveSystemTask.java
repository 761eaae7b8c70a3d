package com.yx.uilib.diagnosis.activity;

import android.os.AsyncTask;

import com.yx.corelib.util.FileUtils;
import com.yx.corelib.xml.loader.LocaleStrings;
import com.yx.corelib.xml.loader.VciCfgParser;
import com.yx.corelib.xml.model.StrTable;

import java.util.Map;

/*********************** 加载待激活系统的 VCICfg.xml *****************************/
class DiaReportWithTopoGraghActivity$ParsehandleActiveSystemTask extends AsyncTask<String, String, String> {
    final DiaReportWithTopoGraghActivity activity;

    DiaReportWithTopoGraghActivity$ParsehandleActiveSystemTask(DiaReportWithTopoGraghActivity activity) {
        this.activity = activity;
    }

    /**
     * Loads the string table and VCICfg.xml from activePath, which must end with a separator
     * because file names are appended directly. The file is written back with the same text that
     * was read.
     */
    @Override
    protected String doInBackground(String... params) {
        Map<String, StrTable> strTable = LocaleStrings
                .loadTable(activity.activePath + "StrTable.txt");
        VciCfgParser vciParser = new VciCfgParser(strTable);
        final String szIn = FileUtils.readFile(activity.activePath + "VCICfg.xml");
        activity.vciCfg = vciParser.parse(szIn);
        FileUtils.writeFile(szIn, activity.activePath + "VCICfg.xml");
        return null;

    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // The PIN dialog is closed before handleActiveSystem continues on the UI thread.
        if (activity.pinDialog != null && activity.pinDialog.isShowing()) {
            activity.pinDialog.dismiss();
            activity.pinDialog = null;
        }
        activity.handleActiveSystem(activity.activePath);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
