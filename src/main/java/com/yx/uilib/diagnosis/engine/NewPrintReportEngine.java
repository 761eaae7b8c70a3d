/*
 * Renders a diagnosis report as a static HTML file and builds a share request that carries the
 * same data. createPrintDisReport reads a template chosen by language and fills each HCXR_
 * placeholder with HTML-escaped values. It also swaps the template's editable input and select
 * markup for plain text. It then splices in system rows: getSysItem renders the first system into
 * the HCXR_SYSTEM_BLOCK region, getSysItems renders the rest into the HCXR_SYSTEM_ALL region, and
 * dsRows supplies the data-stream table. Values come from the passed DiaReportMessage and from
 * static AppConfig fields (current user, vehicle model, fallback VIN), and the finished page is
 * written under the report path.
 */
package com.yx.uilib.diagnosis.engine;

import android.content.Context;
import android.text.TextUtils;

import com.yx.corelib.util.AppConfig;
import com.yx.corelib.util.JsonUtils;
import com.yx.corelib.util.LogUtil;
import com.yx.corelib.util.PreferenceUtils;
import com.yx.corelib.db.UserInfoImpl;
import com.yx.corelib.jsonbean.RequestInfo;
import com.yx.corelib.jsonbean.UserInfo;
import com.yx.corelib.jsonbean.diagnosisreport.BaseInfo;
import com.yx.corelib.jsonbean.diagnosisreport.CheckInfo;
import com.yx.corelib.jsonbean.diagnosisreport.DSINFO;
import com.yx.corelib.jsonbean.diagnosisreport.DTCINFO;
import com.yx.corelib.xml.model.PrintDSBean;
import com.yx.corelib.jsonbean.diagnosisreport.PrintDiaReportBean;
import com.yx.corelib.jsonbean.register.AgentInfo;
import com.yx.corelib.model.SysDtc;
import com.yx.corelib.xml.model.DiaReportMessage;
import com.yx.corelib.xml.model.SysTestResult;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewPrintReportEngine {
    /**
     * Opening and closing markers of the region that the first system's cells replace; the closing
     * tag is 20 characters long, which is why 20 is added after indexOf(nameend) so the cut takes
     * the whole tag.
     */
    private static String namestart = "<HCXR_SYSTEM_BLOCK>";
    private static String nameend = "</HCXR_SYSTEM_BLOCK>";
    /**
     * Markers of the region replaced by rows for the second and later systems; the closing tag's
     * 18 characters match the + 18 used when cutting it out.
     */
    private static String sysitemsstart = "<HCXR_SYSTEM_ALL>";
    private static String sysitemsend = "</HCXR_SYSTEM_ALL>";
    /**
     * The license, purchase-date and free-text inputs are matched literally against the template,
     * so they must equal its markup character for character; on a match the whole input element,
     * not just its value, becomes plain text.
     */
    private static String vehicleLicense = "<input type=\"text\" value=\"HCXR_VEHICLE_LICENSE\" style=\"height: 78%;width:99%;border:  none;\" name=\"otherText\" id=\"carNum\"  maxlength=\"50\">";
    private static String purchasedate = "<input type=\"text\" value=\"HCXR_VEHICLE_PURCHASEDATE\" style=\"height: 78%;width:99%;border:  none;\" name=\"otherText\" id=\"buyDate\"  maxlength=\"50\">";
    private static String otherMessage = "<input type=\"text\" style=\"height: 78%;width:99%;border:  none;\" name=\"otherText\" id=\"otherID\"  maxlength=\"100\">";
    /**
     * Exact copy of the result dropdown inside getSysItem's row templates; replacing it swaps the
     * whole select for the system's result text, so both copies must stay identical or the
     * dropdown and its HCXR_SYSTEM_RESULT placeholder end up in the report.
     */
    private static String sysresultselect = "<select id=\"selects\" name=\"\" style=\"border:none;fontsize:10px\">\n" +
            "HCXR_SYSTEM_RESULT\n" +
            "</select>";

    /**
     * Same rule for the handling-option dropdown, which is swapped for the system's deal-option
     * text.
     */
    private static String sysresultdealoptselect = "<select id=\"selectId\" name=\"\" style=\"border:none;fontsize:10px\">\n" +
            "HCXR_SYSTEM_DEALOPT\n" +
            "</select>";

    public NewPrintReportEngine() {

    }

    /**
     * A null input returns empty text, since String.replace rejects a null replacement.
     */
    private static String escapeHtml(String s) {
        return s == null ? "" : TextUtils.htmlEncode(s);
    }

    /** The report's data-stream rows: name, value and unit, reference, result. */
    static String dsRows(List<PrintDSBean> dsList) {
        StringBuilder rows = new StringBuilder();
        // A null list yields an empty string. Each bean's getDsInfo() is dereferenced, so it must
        // be non-null. String.valueOf prints a null name, reference or result as the text null,
        // and a null unit is left out, so value 12.5 with unit V gives the cell "12.5 V".
        for (PrintDSBean ds : dsList == null ? new ArrayList<PrintDSBean>() : dsList) {
            DSINFO info = ds.getDsInfo();
            rows.append("<tr><td>").append(escapeHtml(String.valueOf(info.getDS_NAME())))
                    .append("</td><td>").append(escapeHtml(info.getDS_VALUE() + " " + (info.getDS_UNIT() == null ? "" : info.getDS_UNIT())))
                    .append("</td><td>").append(escapeHtml(String.valueOf(info.getDS_COMPARE())))
                    .append("</td><td colspan=\"2\">").append(escapeHtml(String.valueOf(ds.getResult()))).append("</td></tr>\n");
        }
        return rows.toString();
    }

    /**
     * Renders one system as table cells: name, result text, handling-option text and numbered
     * fault codes. With first set the cells come without a row wrapper, because they fill the
     * HCXR_SYSTEM_BLOCK region; otherwise they are wrapped in a centered tr. A null system gives
     * an empty string.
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

        if (null == ele) {
            return "";
        }

        if (!first) {
            sysStr = sysStrNoFirst;
        }

        String sysStrParse = sysStr.replace("HCXR_SYSTEM_NAME", escapeHtml(ele.getSysName()));
        // Replacing the full select markup removes both dropdowns together with their inner
        // placeholders, so no HCXR_SYSTEM_RESULT or HCXR_SYSTEM_DEALOPT is left to fill.
        sysStrParse = sysStrParse.replace(sysresultselect, escapeHtml(ele.getResult()));
        sysStrParse = sysStrParse.replace(sysresultdealoptselect, escapeHtml(ele.getDealOpt()));

        String DTCINFOstr = "";
        // Fault codes come from the first SysDtc whose SYSNAME equals this system's name, so
        // getSysName() must be non-null whenever the list has entries. Two codes P0101 and P0300
        // give "1.P0101 desc state<br>2.P0300 desc state<br>"; no matching entry leaves the cell
        // empty.
        if (null != sysDtclist && sysDtclist.size() > 0) {
            for (SysDtc sysdtc : sysDtclist) {
                if (ele.getSysName().equals(sysdtc.getSYSNAME())) {
                    DTCINFOstr = "";
                    for (int i = 0; i < sysdtc.getDtcList().size(); i++) {
                        DTCINFO dtcinfo = sysdtc.getDtcList().get(i);
                        DTCINFOstr = DTCINFOstr + (i + 1) + "." + escapeHtml(dtcinfo.getDTC_NAME()) + " " + escapeHtml(dtcinfo.getDTC_DESCRIPTION()) + " " + escapeHtml(dtcinfo.getDTC_STATE()) + "<br>";
                    }
                    // Stops at the first match; later entries with the same system name are
                    // ignored.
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
        // Starts at index 1 because createPrintDisReport renders index 0 separately through
        // getSysItem with first set; each later system becomes its own row followed by a newline,
        // and fewer than two systems give an empty string.
        for (int i = 1; i < sysTestList.size(); i++) {
            sysollPlace = sysollPlace + getSysItem(sysTestList.get(i), sysDtclist, false) + "\n";
        }
        return sysollPlace;
    }

    public List<String> createPrintDisReport(Context context, DiaReportMessage diaReportMessage, String createTime) throws IOException {
        File contractFile;
        String language = PreferenceUtils.getString("language", "");
        // Only a language preference of exactly en picks the English template; any other value,
        // unset included, picks the default one.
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
        // Lines are re-joined with CRLF, so every line, the last included, ends in \r\n whatever
        // terminators the template used.
        while ((temp = bufferedReader.readLine()) != null){
            sb.append(temp).append("\r\n");

        }
        bufferedReader.close();
        String readString = sb.toString();
        // Counts every system, including the first one, which goes into the block region; being an
        // integer it needs no escaping.
        int SYSTEMCOUNT = diaReportMessage.getSysTestResults().size();
        // The agent number is looked up through UserInfoImpl by the current user's id and stays
        // empty when nobody is logged in; it is reused as AGENTCODE in the share bean.
        String AGENTNUM = AppConfig.currentUser == null ? "" : new UserInfoImpl(context).getAgentNum(AppConfig.currentUser.getUSERID());
        // The caller's createTime goes both into the page and into CHECKTIME of the share bean, so
        // both carry the same text.
        String REPAIRTIME = createTime;

        String DIATESTER = "";
        readString = readString.replace("HCXR_SYSTEM_COUNT", SYSTEMCOUNT + "");
        readString = readString.replace("HCXR_AGENT_NUM", escapeHtml(AGENTNUM));

        readString = readString.replace("HCXR_REPAIR_TIME", escapeHtml(REPAIRTIME));

        readString = readString.replace(otherMessage, escapeHtml(diaReportMessage.getOtherMessage()));
        if (AppConfig.currentUser != null) {
            DIATESTER = AppConfig.currentUser.getNICKNAME();
        }
        readString = readString.replace("HCXR_DIA_TESTER", escapeHtml(DIATESTER));
        readString = readString.replace("HCXR_VEHICLE_MODEL", escapeHtml(AppConfig.vehicleModel));
        // The message's VIN is used when set and AppConfig.vin otherwise; the file name and the
        // share bean follow the same rule.
        readString = readString.replace("HCXR_VEHICLE_VIN", escapeHtml(diaReportMessage.getVin() == null ? AppConfig.vin : diaReportMessage.getVin()));
        readString = readString.replace(vehicleLicense, escapeHtml(diaReportMessage.getVehicleLicense()));
        readString = readString.replace(purchasedate, escapeHtml(diaReportMessage.getPurchaseDate()));
        readString = readString.replace("HCXR_VEHICLE_MILEAGE", diaReportMessage.getMileage() == null ? "" : escapeHtml(diaReportMessage.getMileage()));
        readString = readString.replace("HCXR_VEHICLE_MAINTAIN_MILEAGE", diaReportMessage.getMaintainMileage() == null ? "" : escapeHtml(diaReportMessage.getMaintainMileage()));
        readString = readString.replace("HCXR_DATASTREAM_LIST", dsRows(diaReportMessage.getDsList()));

        // Takes the text from <HCXR_SYSTEM_BLOCK> through the end of its closing tag and splits
        // the page around it; piece 0 comes before the region and piece 1 after, and the first
        // system's cells are joined between them. Both markers must be present, split reads the
        // cut text as a regular expression, and getSysTestResults() must be non-empty since
        // element 0 is read.
        String[] readStrList = readString.split(readString.substring(readString.indexOf(namestart), readString.indexOf(nameend) + 20));
        String baseEmpty = readStrList[0];
        baseEmpty = baseEmpty + getSysItem(diaReportMessage.getSysTestResults().get(0), diaReportMessage.getSysDtcList(), true) + readStrList[1];


        // The same cut-and-join, done on the already joined page for the HCXR_SYSTEM_ALL region,
        // inserts the rows for system 1 onward.
        String[] reportStrList = baseEmpty.split(baseEmpty.substring(baseEmpty.indexOf(sysitemsstart), baseEmpty.indexOf(sysitemsend) + 18));
        String readStringFinal = reportStrList[0];
        readStringFinal = readStringFinal + getSysItems(diaReportMessage.getSysTestResults(), diaReportMessage.getSysDtcList()) + reportStrList[1];

        File parent = new File(AppConfig.getReportPath());
        if (!parent.exists()) {
            parent.mkdirs();
        }
//        保存诊断报告路径
        String VIN = diaReportMessage.getVin() == null ? AppConfig.vin : diaReportMessage.getVin();
        // The file name keeps the last six characters of a VIN longer than six, so WXYZ123456789
        // gives 456789 and the name <model>-VIN(456789)_yyyyMMdd_HHmmss_DiaReport.html; a VIN of
        // six characters or fewer gives the text null, and VIN must be non-null here.
        String vinpartstr = "null";
        if (VIN.length() > 6) {
            vinpartstr = VIN.substring(VIN.length() - 6);
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String date = format.format(new Date(System.currentTimeMillis()));
        String fileName = AppConfig.getReportPath() + AppConfig.vehicleModel + "-VIN(" + vinpartstr + ")" + "_" + date + "_DiaReport.html";

//        保存诊断报告
        File _file = new File(fileName);
        if (!_file.exists()) {
            _file.createNewFile();
        }
        // Written as UTF-8, matching the read; FileOutputStream truncates an existing file, so any
        // earlier content under this name is replaced.
        BufferedWriter fileOutputStream = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(
                fileName), "UTF-8"));

        fileOutputStream.write(readStringFinal);

        fileOutputStream.flush();
        fileOutputStream.close();

//        分享诊断报告
        PrintDiaReportBean share = new PrintDiaReportBean();
        RequestInfo requeinfoshare = new RequestInfo();
        requeinfoshare.setSERVICE("YX_SM_DIAREPORT_SHARE_FOR_HCXR");
        share.setREQUESTINFO(requeinfoshare);
        UserInfo userinfoshare = new UserInfo();
        userinfoshare.setUSERID(AppConfig.currentUser == null ? null : AppConfig.currentUser.getUSERID());
        share.setUSERINFO(userinfoshare);
        AgentInfo agentinfoshare = new AgentInfo();
        agentinfoshare.setAGENTCODE(AGENTNUM);
        share.setAGENTINFO(agentinfoshare);

        CheckInfo checkInfoshare = new CheckInfo();
        checkInfoshare.setCHECKTIME(REPAIRTIME);
        checkInfoshare.setCHECKUSERNAME(AppConfig.currentUser != null ? AppConfig.currentUser.getNICKNAME() : "");
        share.setCHECKINFO(checkInfoshare);

        BaseInfo baseInfoshare = new BaseInfo();
        baseInfoshare.setVIN(diaReportMessage.getVin() == null ? AppConfig.vin : diaReportMessage.getVin());
        baseInfoshare.setVEHICLEMODEL(AppConfig.vehicleModel);
        baseInfoshare.setMILEAGE(diaReportMessage.getMileage() == null ? "" : diaReportMessage.getMileage());
        baseInfoshare.setMAINTENANCEMILEAGE(diaReportMessage.getMaintainMileage());
        baseInfoshare.setCARNUMBER(diaReportMessage.getVehicleLicense());
        baseInfoshare.setPAYTIME(diaReportMessage.getPurchaseDate());
        share.setBASEINFO(baseInfoshare);

        share.setSYSTESTRESULTLIST(diaReportMessage.getSysTestResults());
        share.setSYSDTCLIST(diaReportMessage.getSysDtcList());
        share.setDATASTREAMLIST(diaReportMessage.getDsList());

        // The JSON is URL-encoded and prefixed with JSON= to form a form-style body; the log line
        // prints the JSON before encoding.
        String jsonshare = URLEncoder.encode(JsonUtils.toJson(share));
        String shareRequest = "JSON=" + jsonshare;
        LogUtil.d("hxwPrint", "\u5206\u4eab\u6570\u636estring0 +++ " + JsonUtils.toJson(share));

        // Callers read the share request at index 0 and the report path at index 1.
        result.add(shareRequest);
        result.add(fileName);

        return result;
    }

}
