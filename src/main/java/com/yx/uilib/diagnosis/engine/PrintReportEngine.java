/*
 * Renders a diagnosis report as an HTML file in which each system's result and handling option
 * stay select elements whose option order marks the recorded value. createPrintDisReport reads the
 * language-specific template and fills HCXR_ placeholders with escaped values and a repair time
 * taken from the clock. It borrows NewPrintReportEngine.dsRows for the data-stream table and
 * splices system rows in with two region cuts: getSysItem fills HCXR_SYSTEM_BLOCK with the first
 * system and getSysItems fills HCXR_SYSTEM_ALL with the rest. The Context passed to the
 * constructor supplies the option labels.
 */
package com.yx.uilib.diagnosis.engine;

import android.content.Context;
import android.text.TextUtils;

import com.yx.corelib.util.AppConfig;
import com.yx.corelib.util.PreferenceUtils;
import com.yx.corelib.db.UserInfoImpl;
import com.yx.corelib.jsonbean.diagnosisreport.DTCINFO;
import com.yx.corelib.model.SysDtc;
import com.yx.corelib.xml.model.DiaReportMessage;
import com.yx.corelib.xml.model.SysTestResult;
import com.yx.uilib.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PrintReportEngine {

    /**
     * Region markers; their closing tags are 20 and 18 characters long, matching the offsets added
     * when createPrintDisReport cuts the regions out.
     */
    private static String namestart = "<HCXR_SYSTEM_BLOCK>";
    private static String nameend = "</HCXR_SYSTEM_BLOCK>";
    /**
     * getSysItem reads the option string resources through this, so it must be non-null before any
     * report is built.
     */
    public Context mContext;
    private static String sysitemsstart = "<HCXR_SYSTEM_ALL>";
    private static String sysitemsend = "</HCXR_SYSTEM_ALL>";

    public PrintReportEngine(Context context) {
        mContext = context;
    }

    private static String escapeHtml(String s) {
        return s == null ? "" : TextUtils.htmlEncode(s);
    }

    /**
     * Renders one system as table cells, without a row wrapper when first is set and inside a
     * centered tr otherwise; a null system gives an empty string. The select elements are kept and
     * only their option lists are filled in.
     */
    private String getSysItem(SysTestResult ele, List<SysDtc> sysDtclist, boolean first) {

        String sysStr = "<td >HCXR_SYSTEM_NAME</td>\n" +
                "<td >\n" +
                "<select id=\"selects\" name=\"\" style=\"border:none;fontsize:10px\">\n" +
                "HCXR_SYSTEM_RESULT\n" +
                "</select>\n" +
                "</td>\n" +
                "<td >\n" +
                "<select id=\"selectId\" name=\"\" style=\"border:none;fontsize:10px\">\n" +
                "HCXR_SYSTEM_DEALOPT\n" +
                "</select>\n" +
                "</td>\n" +
                "<td colspan=\"2\">HCXR_SYSTEM_DTCINFO</td>";

        String sysStrNoFirst = "<tr style=\"text-align: center;\"><td >HCXR_SYSTEM_NAME</td>\n" +
                "<td >\n" +
                "<select id=\"selects\" name=\"\" style=\"border:none;fontsize:10px\">\n" +
                "HCXR_SYSTEM_RESULT\n" +
                "</select>\n" +
                "</td>\n" +
                "<td >\n" +
                "<select id=\"selectId\" name=\"\" style=\"border:none;fontsize:10px\">\n" +
                "HCXR_SYSTEM_DEALOPT\n" +
                "</select>\n" +
                "</td>\n" +
                "<td colspan=\"2\">HCXR_SYSTEM_DTCINFO</td></tr>";

        // The three deal-option lists hold the same three resource strings in different orders:
        // select1 leads with option1, select2 with option2, select3 with option3. A select without
        // a selected attribute shows its first option, so the leading entry is the one
        // preselected.
        String select1 = " <option>" + mContext.getResources().getString(R.string.option1) + "</option>\n" +
                " <option>" + mContext.getResources().getString(R.string.option2) + "</option>\n" +
                " <option>" + mContext.getResources().getString(R.string.option3) + "</option>\n";

        String select2 = " <option>" + mContext.getResources().getString(R.string.option2) + "</option>\n" +
                " <option>" + mContext.getResources().getString(R.string.option1) + "</option>\n" +
                " <option>" + mContext.getResources().getString(R.string.option3) + "</option>\n";

        String select3 = " <option>" + mContext.getResources().getString(R.string.option3) + "</option>\n" +
                " <option>" + mContext.getResources().getString(R.string.option1) + "</option>\n" +
                " <option>" + mContext.getResources().getString(R.string.option2) + "</option>\n";

        if (null == ele) {
            return "";
        }

        if (!first) {
            sysStr = sysStrNoFirst;
        }

        String sysStrParse = sysStr.replace("HCXR_SYSTEM_NAME", escapeHtml(ele.getSysName()));
        if ("\u221A".equals(ele.getResult())) {
            sysStrParse = sysStrParse.replace("HCXR_SYSTEM_RESULT", "<option>\u221a</option>\n" +
                    "<option>\u00D7</option>\n" +
                    "<option>\u2014</option>\n");
            sysStrParse = sysStrParse.replace("HCXR_SYSTEM_DEALOPT", select1);
        } else if ("\u00D7".equals(ele.getResult())) {
            sysStrParse = sysStrParse.replace("HCXR_SYSTEM_RESULT", "<option>\u00D7</option>\n" +
                    "<option>\u221a</option>\n" +
                    "<option>\u2014</option>\n");
            sysStrParse = sysStrParse.replace("HCXR_SYSTEM_DEALOPT", select2);
        } else {
            sysStrParse = sysStrParse.replace("HCXR_SYSTEM_RESULT", "<option>\u2014</option>\n" +
                    "<option>\u221a</option>\n" +
                    "<option>\u00D7</option>\n");
            sysStrParse = sysStrParse.replace("HCXR_SYSTEM_DEALOPT", select3);
        }


        String DTCINFOstr = "";
        // Fault codes come from the first SysDtc whose SYSNAME matches, numbered from 1 and each
        // ended by <br>; getSysName() must be non-null whenever the list has entries.
        if (null != sysDtclist && sysDtclist.size() > 0) {
            for (SysDtc sysdtc : sysDtclist) {
                if (ele.getSysName().equals(sysdtc.getSYSNAME())) {
                    DTCINFOstr = "";
                    for (int i = 0; i < sysdtc.getDtcList().size(); i++) {
                        DTCINFO dtcinfo = sysdtc.getDtcList().get(i);
                        DTCINFOstr = DTCINFOstr + (i + 1) + "." + escapeHtml(dtcinfo.getDTC_NAME()) + " " + escapeHtml(dtcinfo.getDTC_DESCRIPTION()) + " " + escapeHtml(dtcinfo.getDTC_STATE()) + "<br>";
                    }
                    break;
                }
            }
            sysStrParse = sysStrParse.replace("HCXR_SYSTEM_DTCINFO", DTCINFOstr);
        } else {
            sysStrParse = sysStrParse.replace("HCXR_SYSTEM_DTCINFO", "");
        }

        return sysStrParse;
    }

    private String getSysItems(List<SysTestResult> sysTestList, List<SysDtc> sysDtclist) {
        String sysollPlace = "";
        // Index 0 is skipped because it goes into the block region; each later system adds a row
        // and a newline.
        for (int i = 1; i < sysTestList.size(); i++) {
            sysollPlace = sysollPlace + getSysItem(sysTestList.get(i), sysDtclist, false) + "\n";
        }
        return sysollPlace;
    }

    public List<String> createPrintDisReport(Context context, DiaReportMessage diaReportMessage) throws IOException {
        File contractFile;
        String language = PreferenceUtils.getString("language", "");
        // Only exactly en selects the English template; anything else selects the default one.
        if ("en".equals(language)) {
            contractFile = new File(AppConfig.getDataPath() + "PrintReport/Print_Reports_en.html");
        } else {
            contractFile = new File(AppConfig.getDataPath() + "PrintReport/Print_Reports.html");
        }
        List<String> result = new ArrayList<>();

        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(
                contractFile), "UTF-8"));

        StringBuilder sb = new StringBuilder();
        String temp = null;
        // Every line, the last included, is re-joined with CRLF.
        while ((temp = bufferedReader.readLine()) != null){
            sb.append(temp).append("\r\n");

        }
        bufferedReader.close();
        String readString = sb.toString();
        int SYSTEMCOUNT = diaReportMessage.getSysTestResults().size();
        String AGENTNUM = AppConfig.currentUser == null ? "" : new UserInfoImpl(context).getAgentNum(AppConfig.currentUser.getUSERID());
        // The repair time is the current moment as yyyy-MM-dd HH:mm:ss; it is inserted without
        // escaping since it holds no markup characters, and it is returned to the caller.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String REPAIRTIME = format.format(new Date());

        String DIATESTER = "";
        readString = readString.replace("HCXR_SYSTEM_COUNT", SYSTEMCOUNT + "");
        readString = readString.replace("HCXR_AGENT_NUM", escapeHtml(AGENTNUM));
        readString = readString.replace("HCXR_REPAIR_TIME", REPAIRTIME);
        if (AppConfig.currentUser != null) {
            DIATESTER = AppConfig.currentUser.getNICKNAME();
        }
        readString = readString.replace("HCXR_DIA_TESTER", escapeHtml(DIATESTER));
        readString = readString.replace("HCXR_VEHICLE_MODEL", escapeHtml(AppConfig.vehicleModel));
        readString = readString.replace("HCXR_VEHICLE_VIN", escapeHtml(diaReportMessage.getVin() == null ? AppConfig.vin : diaReportMessage.getVin()));
        readString = readString.replace("HCXR_VEHICLE_LICENSE", AppConfig.plateNumber.equals("") ? "\u203B" : escapeHtml(AppConfig.plateNumber));
        readString = readString.replace("HCXR_VEHICLE_PURCHASEDATE", AppConfig.buyDate.equals("") ? "\u203B" : escapeHtml(AppConfig.buyDate));
        readString = readString.replace("HCXR_VEHICLE_MILEAGE", diaReportMessage.getMileage() == null ? "" : escapeHtml(diaReportMessage.getMileage()));
        readString = readString.replace("HCXR_VEHICLE_MAINTAIN_MILEAGE", diaReportMessage.getMaintainMileage() == null ? "" : escapeHtml(diaReportMessage.getMaintainMileage()));
        // NewPrintReportEngine.dsRows is package-private and shared by both engines, so a change
        // to the row layout shows up in both reports.
        readString = readString.replace("HCXR_DATASTREAM_LIST", NewPrintReportEngine.dsRows(diaReportMessage.getDsList()));


        // Same cut as NewPrintReportEngine: the text from <HCXR_SYSTEM_BLOCK> through its closing
        // tag is the split pattern, and the first system's cells are joined between piece 0 and
        // piece 1. Both markers must be present and at least one system result is required.
        String[] readStrList = readString.split(readString.substring(readString.indexOf(namestart), readString.indexOf(nameend) + 20));
        String baseEmpty = readStrList[0];
        baseEmpty = baseEmpty + getSysItem(diaReportMessage.getSysTestResults().get(0), diaReportMessage.getSysDtcList(), true) + readStrList[1];


        // Replaces the HCXR_SYSTEM_ALL region of the joined page with rows for system 1 onward.
        String[] reportStrList = baseEmpty.split(baseEmpty.substring(baseEmpty.indexOf(sysitemsstart), baseEmpty.indexOf(sysitemsend) + 18));
        String readStringFinal = reportStrList[0];
        readStringFinal = readStringFinal + getSysItems(diaReportMessage.getSysTestResults(), diaReportMessage.getSysDtcList()) + reportStrList[1];

        File parent = new File(AppConfig.getReportPath());
        if (!parent.exists()) {
            parent.mkdirs();
        }
//        保存诊断报告路径
        String VIN = diaReportMessage.getVin() == null ? AppConfig.vin : diaReportMessage.getVin();
        // The name keeps the VIN's last six characters when it is longer than six and the text
        // null otherwise; VIN must be non-null.
        String vinpartstr = "null";
        if (VIN.length() > 6) {
            vinpartstr = VIN.substring(VIN.length() - 6);
        }
        // The formatter is rebuilt with a pattern free of spaces and colons for use in the file
        // name.
        format = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String date = format.format(new Date(System.currentTimeMillis()));
        String fileName = AppConfig.getReportPath() + AppConfig.vehicleModel + "-VIN(" + vinpartstr + ")" + "_" + date + "_DiaReport.html";

//        保存诊断报告
        File _file = new File(fileName);
        if (!_file.exists()) {
            _file.createNewFile();
        }
        // Written as UTF-8; an existing file with the same name is truncated and replaced.
        BufferedWriter fileOutputStream = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(
                fileName), "UTF-8"));

        fileOutputStream.write(readStringFinal);

        fileOutputStream.flush();
        fileOutputStream.close();

        // Callers get the report path at index 0 and the repair time at index 1, whereas
        // NewPrintReportEngine puts the share request first and the path second.
        result.add(fileName);
        result.add(REPAIRTIME);
        return result;
    }

}
