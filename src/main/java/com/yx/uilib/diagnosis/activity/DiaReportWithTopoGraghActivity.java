/*
 * Runs a whole-vehicle scan screen that works through a list of ECU systems parsed from
 * DiaReport.xml. For each system it activates the ECU through AnalyseService, reads its fault
 * codes, and reads any data streams or mileage linked to it, then colors the matching node on an
 * HTML topology page. ParseMenuTask parses the XML and then starts either a VIN read or the first
 * activation. Results come back through mHandler, the UIShowDataListener, two broadcast receivers
 * (DTC and data-stream payloads) and the remote-control events in onSubEvent. Each of these
 * updates listBean, currentSys and diaReportMessage, then posts MSG_START_ACTIVE for the next
 * system. When the scan is done, the report button opens a form activity, and its result (request
 * 200) builds an HTML report that the user can save or upload.
 */
package com.yx.uilib.diagnosis.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.yx.corelib.protocol.unit.UnitConverter;
import com.yx.corelib.protocol.unit.UnitData;
import com.yx.corelib.protocol.ProtocolDataFiller;
import com.yx.corelib.util.AppConfig;
import com.yx.corelib.util.DataStreamValueUtil;
import com.yx.corelib.util.FileUtils;
import com.yx.corelib.util.LogUtil;
import com.yx.corelib.util.UpdateType;
import com.yx.corelib.communication.DataService;
import com.yx.corelib.core.AnalyseService;
import com.yx.corelib.core.JniDataHelper;
import com.yx.corelib.core.ProtocolDataUtil;
import com.yx.corelib.jsonbean.diagnosisreport.DSINFO;
import com.yx.corelib.jsonbean.diagnosisreport.DTCINFO;
import com.yx.corelib.log.DiagnosisLogger;
import com.yx.corelib.model.DataStreamInfo;
import com.yx.corelib.model.IDAndValue;
import com.yx.corelib.model.ProtocolData;
import com.yx.corelib.model.ProtocolDataIDAndValue;
import com.yx.corelib.model.SysDtc;
import com.yx.corelib.model.UIReturnData;
import com.yx.corelib.model.UIShowData;
import com.yx.corelib.remote.RemoteBean;
import com.yx.corelib.remote.RemoteMessage;
import com.yx.corelib.xml.loader.DiaReportParser;
import com.yx.corelib.xml.loader.FunctionXmlParser;
import com.yx.corelib.xml.loader.LocaleStrings;
import com.yx.corelib.xml.loader.MenuXmlParser;
import com.yx.corelib.xml.function.CallProtocolStep;
import com.yx.corelib.xml.function.CloseStep;
import com.yx.corelib.xml.function.DlgStep;
import com.yx.corelib.xml.function.FunctionStep;
import com.yx.corelib.xml.function.FunctionUnit;
import com.yx.corelib.xml.function.UpdateUIStep;
import com.yx.corelib.xml.model.DiaReportMessage;
import com.yx.corelib.xml.model.PrintDSBean;
import com.yx.corelib.xml.model.StrTable;
import com.yx.corelib.xml.model.SysTestResult;
import com.yx.corelib.xml.model.DiaReportBean;
import com.yx.corelib.xml.model.ConfigLoader;
import com.yx.corelib.xml.model.ParamInfo;
import com.yx.corelib.xml.model.MenuItem;
import com.yx.corelib.xml.model.VciConfig;
import com.yx.uilib.R;
import com.yx.uilib.adapter.DiaReportWithTopoListAdapter;
import com.yx.uilib.app.BaseActivity;
import com.yx.uilib.app.YxApplication;
import com.yx.uilib.customview.EditTextDialog;
import com.yx.uilib.customview.InformationDlg;
import com.yx.uilib.customview.QuestionDlg;
import com.yx.uilib.customview.VINEditTextDialog;
import com.yx.uilib.customview.WaitDlg;
import com.yx.uilib.datastream.DatastreamData;
import com.yx.uilib.diagnosis.engine.ActiveSystem;
import com.yx.uilib.diagnosis.engine.NewPrintReportEngine;
import com.yx.uilib.diagnosis.engine.PrintReportEngine;
import com.yx.uilib.log.GetSysResVersionUtil;
import com.yx.uilib.utils.DlgUtils;
import com.yx.uilib.utils.LoadSoFileUtil;
import com.yx.uilib.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;
import android.webkit.JavascriptInterface;
import com.yx.corelib.util.JsonUtils;
import com.yx.corelib.model.JSReturnBean;
import android.content.BroadcastReceiver;
import com.yx.corelib.data.DtcDataParser;
import com.yx.corelib.model.Dtc;
import android.os.AsyncTask;
import com.yx.corelib.xml.loader.VciCfgParser;

public class DiaReportWithTopoGraghActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag for the VIN debug line; onRestart logs under the same literal directly.
     */
    private static final String TAG = "DiaReportActivity";
    /**
     * 激活因子不正确
     */
    static final int MSG_ACTIVE_FAIL = 0;

    /**
     * 激活超时
     */
    static final int MSG_ACTIVE_TIME_OUT = 1;

    /**
     * 激活成功
     */
    static final int MSG_ACTIVE_SUCCESS = 2;

    /**
     * 开始激活
     */
    static final int MSG_START_ACTIVE = 3;
    /**
     * 无此车型
     */
    static final int NO_THIS_MODEL = 4;
    /**
     * The only message code that sendMsgToHandler delays, by 10 seconds. sendTimerTask posts it
     * right after scheduling its repeating task, so it bounds one data-stream sampling window.
     */
    static final int STOP_READ_DATASTREAM = 5;

    private String                 title;
    private String                 caption;
    String                         path            = null;
    /**
     * Index into vciCfg.getActiveFunctions() for the activation method being tried.
     * handleActiveSystem resets it to 0, and dealActiveResult advances it after each failed
     * attempt until it passes countActiveMethod - 1.
     */
    private int                    nCurrentActiveMethod = 0;
    private MenuXmlParser          topologicalXmlParse;
    /**
     * Topology nodes parsed from Topological.xml. They map menu IDs and node IDs to the names the
     * page knows, for changeTopologicalStatus, initTopologicalData and the JavaScript bridge.
     */
    List<MenuItem>                 topologicalItemBeanList;
    private DiaReportParser        diaReportParse;
    /**
     * Systems exactly as DiaReportParser returns them. initdata copies them into listBean with
     * normalized paths, and the topology bridge searches this list by system ID.
     */
    List<DiaReportBean>            listDiareport;
    /**
     * Scan order of systems. currentSys indexes it, and each element's status drives the row state
     * and which systems clearFaultCode targets.
     */
    List<DiaReportBean>            listBean;
    /**
     * "Reading data stream" wait dialog from showReadDSDialog. It is null whenever it is not on
     * screen, which keeps dismissReadDSDialog idempotent.
     */
    private Dialog                 progressDialog;
    WaitDlg.Builder                waitDlgBuilder;
    private String                 quit_function;
    private FunctionUnit           functionUnit;
    private ActiveSystem           activeSystem;
    /**
     * Captured once at construction. dealActiveResult restarts its idle thread after a system's
     * configuration is reloaded.
     */
    private DataService            mDataService    = YxApplication.getDataService();
    private String                 note;
    VciConfig                      vciCfg;
    private Map<String, StrTable>  noteStrTable;
    boolean                        isReadVINComplete = false;
    // 判断是否有故障码
    boolean                        isExitFaultCode = false;

    /**
     * Scratch holder reused by transformDS for every unit conversion. Each numeric value
     * overwrites its unit and value before mUnitConvert rewrites them in place.
     */
    private UnitData               mUnitData       = new UnitData();
    /**
     * True while the pending data-stream request is the mileage read from diaReadMileage, false
     * after diaReadDataStream. receiveDSReceiver branches on it to decide whether a reply is
     * mileage or a sampled stream.
     */
    boolean                        isReadMileData  = false;
    boolean                        beginReadDataStream = true;
    /**
     * While false, receiveDSReceiver stores each incoming sample in saveDSLists and returns
     * without advancing. Once true, the next reply stops the timer, aggregates the samples and
     * moves on to the next system.
     */
    boolean                        readDataStreamEnd = false;
    /**
     * Created on demand by sendTimerTask and discarded by stopReadDataStream. A cancelled Timer
     * cannot schedule again, so it must be nulled and recreated.
     */
    private Timer                  mSendTimer      = null;
    private TimerTask              mSendTimerTask  = null;
    /**
     * Shared slot for the latest modal dialog. Several builders overwrite it, and remote events,
     * dealActiveResult and the activation path dismiss whatever it holds.
     */
    private Dialog                 dialog          = null;
    /**
     * Becomes true once the VIN dialog is confirmed. Until then handleBackKey leaves the screen
     * without asking.
     */
    boolean                        ensureVIN       = false;
    /**
     * Index into listBean of the system being scanned. Every finished, skipped or failed system
     * increments it, and showButton treats a value of at least listBean.size() as a completed
     * scan.
     */
    int                            currentSys        = 0;
    /**
     * Marks that no further system should be started. activeSystemItem refuses to open a system
     * until it is true, and the result branches in onSubEvent only dismiss the wait dialog instead
     * of advancing when it is set.
     */
    boolean                        mIsSelfDiagComplete = false;
    boolean                        mIsSelfDiaEnd     = false;
    /**
     * True while a DTC or data-stream read is in progress. After the scan it decides whether going
     * back needs a confirmation dialog.
     */
    boolean                        mIsReadDTCorDS    = false;
    private Dialog                 inforDialog       = null;
    Dialog                         pinDialog;
    private Button                 all_car_scan;
    private Button                 selfdia_clear;
    private Button                 vehicle_report;
    private TextView               recording;
    private Button                 selfdia_stop;
    private Button                 selfdia_back;
    private WebView                wb_topo;
    private WebView                wb_report;
    private ListView               listView;
    private LinearLayout           ll_diacontent;
    private LinearLayout           ll_back;
    private LinearLayout           ll_report;

    private TextView               titleTextView;
    private Intent                 intentService;
    AnalyseService                 msgService;

    List<SysTestResult>            sysTestResultList;
    SysTestResult                  sysTestResult;
    List<SysDtc>                   sysDtcList;
    List<DTCINFO>                  dtcinfoList;
    /**
     * Adapter built over dtcinfoList, not listBean. Fault codes appended to dtcinfoList by
     * receiveDataReceiver appear once notifyDataSetChanged runs.
     */
    DiaReportWithTopoListAdapter   adapter;
    /**
     * Data-stream definitions matched to the latest reply, in the order their IDs were requested.
     * receiveDSReceiver rebuilds it on every broadcast, and transformDS writes the current values
     * into it.
     */
    List<DataStreamInfo>           dslistItems;
    DiaReportBean                  diaReportBean;
    /**
     * Accumulates everything the printed report shows: VIN, mileage, fault codes per system,
     * data-stream rows and the form fields from the report page. scanAgain replaces it with an
     * empty one.
     */
    DiaReportMessage               diaReportMessage;
    /**
     * One list of value strings per data-stream sample, in the order transformDS matched them.
     * calculateDSValues splits these into per-column series.
     */
    List<List<String>>             saveDSLists;
    List<Object>                   listItems;
    /**
     * Column 0 of every sample, truncated to int. dealDSList shows it as a min-max range checked
     * against a window derived from valueList9.
     */
    private List<Integer>          valueList1;
    private List<Double>           valueList2;
    private List<Double>           valueList3;
    private List<Double>           valueList4;
    private List<Double>           valueList5;
    private List<Double>           valueList6;
    private List<Double>           valueList7;
    private List<Double>           valueList8;
    /**
     * Reference column averaged in dealDSList. It is always the last sampled value without a
     * throttle ID, and the second to last with one.
     */
    private List<Double>           valueList9;
    /**
     * Throttle column, filled only when diaReportBean has a throttle ID. Its average becomes the
     * pedal row of the report.
     */
    private List<Double>           valueList10;
    Dialog                         waitDialg;
    private DiaReportWithTopoGraghActivity.receiveDataReceiver receiveDataReceiver;
    private DiaReportWithTopoGraghActivity.receiveDSReceiver  receiveDSReceiver;
    private String                 reportTime;
    /**
     * Values transformDS collects for one reply. receiveDSReceiver creates a fresh list before
     * each sample, so each entry of saveDSLists is a separate list.
     */
    List<String>                   dsValueList;
    /**
     * Data-stream IDs sent by the last diaReadDataStream call, with the throttle ID appended last
     * when configured. receiveDSReceiver uses it to pick which definitions a reply fills.
     */
    Vector<String>                 vecValue;
    /**
     * Either "save" or "upload", set by onClick before asking the report page for its form.
     * SaveAndUploadPrintDiaReport reads it once the page answers.
     */
    private String                 buttonName;
    /**
     * Root folder of the vehicle's diagnosis data, taken from the launching intent. Every XML,
     * string table, topology page and library path here is built by appending to it, so it must
     * end with a separator.
     */
    String                         mDiagnosisPath;
    UnitConverter                  mUnitConvert;

    /**
     * Number of activation methods in the current VCI configuration, counted when
     * handleActiveSystem starts.
     */
    private int                    countActiveMethod;
    /**
     * Folder whose VCICfg.xml and StrTable.txt ParsehandleActiveSystemTask reads. Files are
     * appended directly, so it needs a trailing separator.
     */
    String                         activePath;

    private Button                 report_save;
    private Button                 report_upload;
    private Button                 report_back;
    /**
     * Path of the HTML report from PrintReportEngine. deleteReport removes that file when the
     * report view is left.
     */
    private String                 printURL;
    ProgressDialog                 wbDialog          = null;

    /**
     * Receives the MSG_* codes posted by sendMsgToHandler, the messages the service forwards
     * through registerUpdateUI, and is also handed to the list adapter.
     */
    private Handler mHandler = new DiaReportWithTopoGraghActivity$1(this);
    /**
     * Registered with the service in registerUpdateUI and removed in onDestroy.
     */
    private final UIShowDataListener uiShowDataListener = new UIShowDataListener(this);

    /**
     * Passed to bindService in onCreate and to unbindService in onDestroy.
     */
    ServiceConnection conn = new DiaReportWithTopoGraghActivity$2(this);

    /**
     * Loads libReadVIN.so through LoadSoFileUtil from the vehicle's diagnosis folder, passing the
     * app's files directory along. A true result lets ParseMenuTask and remote command 34 read the
     * VIN from the device instead of starting the scan directly.
     */
    final boolean LoadVINSO() {
        boolean result = true;
        LoadSoFileUtil loader = new LoadSoFileUtil(this, mDiagnosisPath,
                this.getFilesDir().getAbsolutePath(),
                "libReadVIN.so");
        result = loader.load();
        return result;
    }

    final void ReadVINInfo() {
        // Builds the VIN read as an in-code function unit instead of one loaded from XML. Step 0
        // shows a wait dialog labelled WaitDlg, step 1 calls the protocol function read_VIN, step
        // 2 closes the dialog by that label, and step 3 updates the UI under DeviceVINInfo, the
        // same label step 1 stored its result under.
        FunctionUnit readVinInfoUnit = new FunctionUnit();

        Map<Integer, FunctionStep> steps = new HashMap<Integer, FunctionStep>();
        readVinInfoUnit.setMapSteps(steps);

        DlgStep dlgStep1 = new DlgStep();
        dlgStep1.setDlgType(0);
        dlgStep1.setCaption("VIN");
        dlgStep1.setNote(this.getResources().getString(
                R.string.self_scan_system));
        dlgStep1.setStepType(0);
        dlgStep1.setStepLabel("WaitDlg");
        steps.put(0, dlgStep1);

        CallProtocolStep callProtocolStep = new CallProtocolStep();
        callProtocolStep.setStepType(1);
        callProtocolStep.setStepLabel("DeviceVINInfo");
        callProtocolStep.setFunction("read_VIN");
        ArrayList<ParamInfo> paramLst = new ArrayList<ParamInfo>();
        ParamInfo si1 = new ParamInfo();
        // read_VIN takes no parameters, so the list stays empty.
        callProtocolStep.setParamInfo(paramLst);
        steps.put(1, callProtocolStep);

        CloseStep closeStep = new CloseStep();
        closeStep.setStepType(2);
        closeStep.setUseLabel("WaitDlg");
        steps.put(2, closeStep);

        UpdateUIStep updateVINStep = new UpdateUIStep();
        updateVINStep.setStepType(8);
        updateVINStep.setUseLabel("DeviceVINInfo");
        updateVINStep.setStepLabel("DeviceVINInfo");
        updateVINStep.setUpdateType(UpdateType.EXECUTE_STEP);
        steps.put(3, updateVINStep);

        // No null check: the service must already be bound, since every caller runs after
        // ParseMenuTask or a remote event.
        msgService.executeFunction(readVinInfoUnit);
    }

    /**
     * 生成打印报告后保存或上传
     */
    final void SaveAndUploadPrintDiaReport() {
        // Both values start empty so that on IOException the save branch skips its dialog and the
        // upload branch posts an empty body. NewPrintReportEngine returns the upload JSON at index
        // 0 and the HTML path at index 1.
        String uploadJson = "";
        String htmlPath = "";
        try {
            List<String> list = new NewPrintReportEngine().createPrintDisReport(this, diaReportMessage, reportTime);
            uploadJson = list.get(0);
            htmlPath = list.get(1);
        } catch (IOException e) {
            Toast.makeText(this, getResources().getString(R.string.create_diagnosis_report_field), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        if ("save".equals(buttonName)) {
            if (htmlPath != null && !"".equals(htmlPath)) {
                // The default file name is the last path segment. For example, "a/b/report1.html"
                // offers "report1.html", and showSaveDlg then strips it to "report1".
                String[] parts = htmlPath.split("/");
                showSaveDlg(parts[parts.length - 1], htmlPath);
            }
        } else if ("upload".equals(buttonName)) {
            uploadPrintDiaRrport(uploadJson);
        }
    }

    @SuppressLint("NewApi")
    private void activeFieldDlg() {
        // Guards against showing a dialog on a finishing or destroyed activity, which the window
        // manager would reject. isDestroyed needs API 17, hence the lint suppression.
        if (!isFinishing() && !isDestroyed()) {
            InformationDlg.Builder dlgBuilder = new InformationDlg.Builder(this);
            dlgBuilder.setTitle(R.string.str_information);
            dlgBuilder.setMessage(R.string.active_error);
            dlgBuilder.setNegativeButton(getResources().getString(R.string.alert_dialog_ok),
                    new RemoteControlConfirmListener(this));
            dialog = dlgBuilder.create();
            dialog.setOwnerActivity(this);
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * 激活system
     */
    final void activeSystemItem(DiaReportBean bean) {
        // Opens one scanned system for interactive diagnosis; the topology bridge calls it when a
        // node is tapped. It only runs after the scan has finished, and without a Bluetooth or USB
        // link it offers the connection screen instead.
        if (!mIsSelfDiagComplete) {
            return;
        }
        if (!appContext.isBluetoothConn() && !appContext.isUsbConn()) {
            showConfigDialog();
        } else {
            // Status 2 (no faults) and 3 (faults found) are the values onSubEvent assigns after a
            // completed DTC read. Only those systems can be entered; status 4 shows a "no such
            // system" toast, and other statuses do nothing.
            if (bean.getStatus() == 2 || bean.getStatus() == 3) {
                title = caption + ">" + bean.getName();
                path = mDiagnosisPath + bean.getPath() + "/";
                File file = new File(path);
                // The system folder is looked for under the vehicle folder first, falling back to
                // the same relative path under the global diagnosis root.
                if (!file.exists()) {
                    path = AppConfig.getDiagnosisRoot() + bean.getPath() + "/";
                }
                handleActiveECU(false);
                // dealActiveResult reads this flag to launch the function list for the system
                // instead of running the scan's automatic reads.
                AppConfig.isEnterSystem = true;
            } else if (bean.getStatus() == NO_THIS_MODEL) {
                ToastUtils.showToast(context,
                        R.string.no_this_sys);
            }
        }
    }

    /**
     * Returns the mean rounded to two decimals. For example, [1.234, 2.0] gives 3.234 / 2 = 1.617,
     * times 100 is 161.7, which rounds to 162, giving 1.62. An empty list gives 0/0 = NaN,
     * Math.round(NaN) is 0, so the result is 0.0; dealDSList relies on that when it tests for a
     * zero average.
     */
    private Double averageValue(List<Double> valueList) {
        double average = 0;
        for (int i = 0; i < valueList.size(); i++) {
            average += valueList.get(i);
        }
        return Math.round(average / valueList.size() * 100) / 100.0;
    }

    /**
     * 按位置把每次读取的数据流值分到各列表里面
     */
    final void calculateDSValues() {

        // Series are recreated on each call, so only the samples now in saveDSLists are
        // aggregated.
        valueList1 = new ArrayList<Integer>();
        valueList2 = new ArrayList<Double>();
        valueList3 = new ArrayList<Double>();
        valueList4 = new ArrayList<Double>();
        valueList5 = new ArrayList<Double>();
        valueList6 = new ArrayList<Double>();
        valueList7 = new ArrayList<Double>();
        valueList8 = new ArrayList<Double>();
        valueList9 = new ArrayList<Double>();
        valueList10 = new ArrayList<Double>();

        for (int i = 0; i < saveDSLists.size(); i++) {
            List<String> dsList = saveDSLists.get(i);
            for (int j = 0; j < dsList.size(); j++) {
                String dsStr = dsList.get(j);
                double values = 0;
                try {
                    // A value that does not parse is recorded as 0 rather than dropped, so every
                    // series keeps one entry per sample.
                    values = Double.parseDouble(dsStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (diaReportBean.getThrottleID() == null) { // 无踏板解锁标志
                    // The last-column tests come before the index tests, so with short samples the
                    // final value always lands in valueList9. For example, a three-value sample
                    // puts j = 2 into valueList9, not valueList3. Columns past index 7 that are
                    // not last are ignored.
                    if (j == dsList.size() - 1) {
                        valueList9.add(values);
                    } else if (j == 0) {
                        // Column 0 is truncated, not rounded: "812.9" becomes 812.
                        valueList1.add((int) values);
                    } else if (j == 1) {
                        valueList2.add(values);
                    } else if (j == 2) {
                        valueList3.add(values);
                    } else if (j == 3) {
                        valueList4.add(values);
                    } else if (j == 4) {
                        valueList5.add(values);
                    } else if (j == 5) {
                        valueList6.add(values);
                    } else if (j == 6) {
                        valueList7.add(values);
                    } else if (j == 7) {
                        valueList8.add(values);
                    }
                } else {  // 有踏板解锁标志
                    // With a throttle ID the sample is one value longer, because diaReadDataStream
                    // appended the throttle ID last. For example, ten values with a throttle put j
                    // = 9 in valueList10, j = 8 in valueList9 and j = 0 to 7 in valueList1 to
                    // valueList8.
                    if (j == dsList.size() - 1) {
                        valueList10.add(values);
                    } else if (j == dsList.size() - 2) {
                        valueList9.add(values);
                    } else if (j == 0) {
                        valueList1.add((int) values);
                    } else if (j == 1) {
                        valueList2.add(values);
                    } else if (j == 2) {
                        valueList3.add(values);
                    } else if (j == 3) {
                        valueList4.add(values);
                    } else if (j == 4) {
                        valueList5.add(values);
                    } else if (j == 5) {
                        valueList6.add(values);
                    } else if (j == 6) {
                        valueList7.add(values);
                    } else if (j == 7) {
                        valueList8.add(values);
                    }
                }

            }
        }
    }

    /**
     * 切换拓扑图中系统的颜色
     */
    final void changeTopologicalStatus(String name, final int status) {
        // Translates a scan menu ID into the node name the topology page uses. If no node matches,
        // an empty name is sent and the page call has no target.
        String itemName = "";
        for (MenuItem item : topologicalItemBeanList) {
            if (item.getMenuID().equals(name)) {
                itemName = item.getName();
                break;
            }
        }
        // The page's getColor(name, status) recolors a node. Status is an int so it is
        // concatenated as is, while the name goes through toJsStringLiteral because it is free
        // text inside a javascript: URL. scanAgain passes 0 to clear every node.
        String json = "javascript:getColor(" + toJsStringLiteral(itemName) + "," + status + ")";
        LogUtil.debug("topo", "call: " + json);
        wb_topo.loadUrl(json);
    }

    /**
     * 检测是否有通过
     */
    private String checkTestResult(DataStreamInfo dataStreamInfo) {
        // Grades the throttle row on fixed thresholds instead of the stream's own min and max.
        // Below 2.35 gives "√", above 3.5 gives "×", and anything in between gives "/", so 3.0
        // yields "/". A non-numeric stream or an empty value returns null; a numeric value that
        // fails to parse counts as 0 and passes.
        String result = null;
        if (dataStreamInfo.isBNumericTypes() && !"".equals(dataStreamInfo.getStrValue())) {
            double value = 0;
            try {
                value = Double.parseDouble(dataStreamInfo.getStrValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (value < 2.35) {  // 低于2.35 通过
                result = "√";
            } else if (value > 3.5) { // 高于3.5 不通过
                result = "×";
            } else {
                result = "/";
            }
        }
        return result;
    }

    /**
     * Asks before clearing fault codes. No only closes the dialog; the yes handler belongs to the
     * activity.
     */
    private void clearCodeTipDialog() {
        QuestionDlg.Builder dlgBuilder = new QuestionDlg.Builder(
                DiaReportWithTopoGraghActivity.this);
        dlgBuilder
                .setTitle(appContext.getResources().getString(
                        R.string.str_information))
                .setMessage(
                        appContext.getResources().getString(
                                R.string.clear_faultcode_tip))
                .setYesButton(
                        appContext.getResources().getString(R.string.alert_yes),
                        new DiaReportWithTopoGraghActivity$10(this))
                .setNoButton(
                        appContext.getResources().getString(R.string.alert_no),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });
        dialog = dlgBuilder.create();
        dialog.setOwnerActivity(DiaReportWithTopoGraghActivity.this);
        dialog.setCancelable(false);
        dialog.show();
    }

    final void clearFaultCode() {
        // Builds the clear-codes function in code with the same four-step shape as ReadVINInfo:
        // wait dialog, protocol call Car_CLDTC, close, then a UI update under the FaultCode label
        // that the reply is stored under.
        FunctionUnit clearFunction = new FunctionUnit();

        Map<Integer, FunctionStep> steps = new HashMap<Integer, FunctionStep>();
        clearFunction.setMapSteps(steps);
        // add the first step
        DlgStep dialogStep = new DlgStep();

        dialogStep.setDlgType(0);
        dialogStep.setCaption("VIN");
        dialogStep.setNote(this.getResources().getString(
                R.string.clear_faultcode));
        dialogStep.setStepType(0);
        dialogStep.setStepLabel("WaitDlg");
        steps.put(0, dialogStep);

        // add Second step

        CallProtocolStep callProtocolStep = new CallProtocolStep();
        callProtocolStep.setStepType(1);
        callProtocolStep.setStepLabel("FaultCode");
        callProtocolStep.setFunction("Car_CLDTC");
        UIReturnData data = new UIReturnData();
        data.setType(2);
        data.setLabel("self_clear_DTC");

        // The parameter is a vector of menu IDs separated by "," entries, covering only systems in
        // status 3. For example, systems A(3), B(2) and C(3) produce ["A", ",", "C"] after the
        // trailing separator is removed. A status-3 system without a menu ID gets a toast and is
        // left out.
        Vector<String> vecVal = new Vector<String>();
        for (int i = 0; i < listBean.size(); i++) {
            if (3 == (listBean.get(i).getStatus())) { // 有故障码 则清除
                if (listBean.get(i).getMenuID() == null) {
                    Toast.makeText(appContext, appContext.getResources().getString(R.string.no_menuid), Toast.LENGTH_SHORT).show();
                } else {
                    vecVal.add(listBean.get(i).getMenuID());
                    vecVal.add(",");
                }
            }
        }
        if (vecVal.size() > 0) {
            vecVal.remove(vecVal.size() - 1);
        }
        // When no system qualifies, nothing is sent and no dialog appears.
        if (vecVal.size() <= 0) {
            return;
        }
        data.setVectorValue(vecVal);
        // The returned data is handed to the service only when an activation function unit exists
        // and the service is bound. The protocol step reads the value by the label self_clear_DTC
        // declared below.
        if (functionUnit != null) {
            if (msgService != null) {
                msgService.setReturnData(data);
            }
        }

        List<ParamInfo> parameterInfo = new ArrayList<ParamInfo>();
        ParamInfo param = new ParamInfo();
        param.setType(2);
        param.setLabel("self_clear_DTC");
        parameterInfo.add(param);
        callProtocolStep.setParamInfo(parameterInfo);
        steps.put(1, callProtocolStep);

        CloseStep closeStep = new CloseStep();
        closeStep.setStepType(2);
        closeStep.setUseLabel("WaitDlg");
        steps.put(2, closeStep);

        UpdateUIStep updateUIStep = new UpdateUIStep();
        updateUIStep.setStepType(8);
        updateUIStep.setUseLabel("FaultCode");
        updateUIStep.setStepLabel("FaultCode");
        updateUIStep.setUpdateType(UpdateType.EXECUTE_STEP);

        steps.put(3, updateUIStep);
        msgService.executeFunction(clearFunction);
    }

    /**
     * Decodes the Car_CLDTC reply. "END" offers a rescan and "FAILE" offers a retry; any other
     * text, a failed parse or a body of two bytes or less is ignored. Under remote status 1 the
     * outcome is mirrored to the peer as message 85.
     */
    final void clearFaultCodeEnd(String readString) {
        ProtocolData data = ProtocolDataUtil.parse(readString);
        if (data != null) {
            if (data.isSucess()) {
                Vector<Byte> vec = data.getBody().getVectorValue();

                new ArrayList<Object>();
                if (vec != null && vec.size() > 2) {
                    // 前两个字节为长度（高位在前）
                    int iLength = (((vec.get(0) << 8) & 0xFF00) | (vec.get(1) & 0xFF));
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < iLength; i++) {
                        // Each byte becomes one char, so the reply must be single-byte text.
                        sb.append((char) (int) vec.get(i + 2));
                    }
                    String returnValue = sb.toString();
                    if ("END".equals(returnValue)) {
                        stateWithEnd();
                        if (RemoteMessage.remoteStatus == 1) {
                            RemoteMessage remoteMessage = new RemoteMessage(85);
                            remoteMessage.setArg1("END");
                            remoteMessage.sendMsg();
                        }
                    } else if ("FAILE".equals(returnValue)) {
                        stateWithFail();
                        if (RemoteMessage.remoteStatus == 1) {
                            RemoteMessage remoteMessage = new RemoteMessage(85);
                            remoteMessage.setArg1("FAILE");
                            remoteMessage.sendMsg();
                        }
                    }
                }
            }
        }
    }

    /**
     * Turns the aggregated samples into report rows. It needs calculateDSValues to have run, and
     * needs non-empty series for rows 0 and 4 to 7, because Collections.min and max throw on empty
     * lists. The last definition (reference column), plus the throttle one when present, is left
     * out of the loop. Rows 2 and 3 always pass with fixed comparison text, and rows past 7 keep
     * the raw value with no result.
     */
    final void dealDSList() {
        List<PrintDSBean> list = new ArrayList<PrintDSBean>();
        int times = 0;
        if (diaReportBean.getThrottleID() != null) { // 有踏板解锁标志
            times = dslistItems.size() - 2;
        } else {
            times = dslistItems.size() - 1;
        }
        for (int i = 0; i < times; i++) {
            DataStreamInfo dataStreamInfo = dslistItems.get(i);
            PrintDSBean dsBean = new PrintDSBean();
            DSINFO dsinfo = new DSINFO();
            dsinfo.setDS_NAME(dataStreamInfo.getStrCaption());
            dsinfo.setDS_UNIT(dataStreamInfo.getStrUnit());
            dsinfo.setDS_VALUE(dataStreamInfo.getStrValue());

            dsinfo.setDS_COMPARE(dataStreamInfo.getStrMinValue() + "-" + dataStreamInfo.getStrMaxValue());
            // Row 0 shows column 0 as a range and, when the reference average is non-zero,
            // replaces its limits with that average ±50. For example, values 750 to 820 and a
            // reference average of 800.4 give "750-820", limits 750 to 850 and "800±50", and
            // testValues passes it.
            if (i == 0) {
                String ds0 = "";
                if (Collections.min(valueList1).equals(Collections.max(valueList1))) {
                    ds0 = Collections.min(valueList1) + "";
                } else {
                    ds0 = Collections.min(valueList1) + "-"
                            + Collections.max(valueList1);
                }
                dsinfo.setDS_NAME(getResources().getString(R.string.printDS_name));
                dsinfo.setDS_VALUE(ds0);
                // Writing the aggregate back into the definition is what lets testValues grade the
                // range instead of the last single sample.
                dataStreamInfo.setStrValue(ds0);
                if (averageValue(valueList9) != 0) {
                    int value = averageValue(valueList9).intValue();

                    dataStreamInfo.setStrMinValue(String.valueOf(value - 50));
                    dataStreamInfo.setStrMaxValue(String.valueOf(value + 50));
                    dsinfo.setDS_COMPARE(value + "±" + 50);
                }
                String dsResult = testValues(dataStreamInfo);
                // Every graded row that cannot be evaluated (non-numeric or blank limits) is
                // printed as a failure.
                if (null == dsResult) {
                    dsResult = "×";
                }
                dsBean.setResult(dsResult);
            } else if (i == 1) {
                String value = averageValue(valueList2) + "";
                dsinfo.setDS_NAME(getResources().getString(R.string.printDS_name1));
                dsinfo.setDS_VALUE(value);
                dataStreamInfo.setStrValue(value);
                String dsResult = testValues(dataStreamInfo);
                if (null == dsResult) {
                    dsResult = "×";
                }
                dsBean.setResult(dsResult);
            } else if (i == 2) {
                dsinfo.setDS_VALUE(averageValue(valueList3) + "");
                dsinfo.setDS_COMPARE(getResources().getString(
                        R.string.printDS_compare2));
                dsBean.setResult("√");
            } else if (i == 3) {
                dsinfo.setDS_VALUE(averageValue(valueList4) + "");
                dsinfo.setDS_COMPARE(getResources().getString(
                        R.string.printDS_compare3));
                dsBean.setResult("√");
            } else if (i == 4) {
                String ds4 = "";
                if (Collections.min(valueList5).equals(Collections.max(valueList5))) {
                    ds4 = Collections.min(valueList5) + "";
                } else {
                    ds4 = Collections.min(valueList5) + "-"
                            + Collections.max(valueList5);
                }
                dsinfo.setDS_VALUE(ds4);
                dataStreamInfo.setStrValue(ds4);
                String dsResult = testValues(dataStreamInfo);
                if (null == dsResult) {
                    dsResult = "×";
                }
                dsBean.setResult(dsResult);
            } else if (i == 5) {
                String ds5 = "";
                if (Collections.min(valueList6).equals(Collections.max(valueList6))) {
                    ds5 = Collections.min(valueList6) + "";
                } else {
                    ds5 = Collections.min(valueList6) + "-"
                            + Collections.max(valueList6);
                }
                dsinfo.setDS_VALUE(ds5);
                dataStreamInfo.setStrValue(ds5);
                String dsResult = testValues(dataStreamInfo);
                if (null == dsResult) {
                    dsResult = "×";
                }
                dsBean.setResult(dsResult);
            } else if (i == 6) {
                String ds6 = "";
                if (Collections.min(valueList7).equals(Collections.max(valueList7))) {
                    ds6 = Collections.min(valueList7) + "";
                } else {
                    ds6 = Collections.min(valueList7) + "-"
                            + Collections.max(valueList7);
                }
                dsinfo.setDS_VALUE(ds6);
                dataStreamInfo.setStrValue(ds6);
                String dsResult = testValues(dataStreamInfo);
                if (null == dsResult) {
                    dsResult = "×";
                }
                dsBean.setResult(dsResult);
            } else if (i == 7) {
                String ds7 = "";
                if (Collections.min(valueList8).equals(Collections.max(valueList8))) {
                    ds7 = Collections.min(valueList8) + "";
                } else {
                    ds7 = Collections.min(valueList8) + "-"
                            + Collections.max(valueList8);
                }
                dsinfo.setDS_VALUE(ds7);
                dataStreamInfo.setStrValue(ds7);
                String dsResult = testValues(dataStreamInfo);
                if (null == dsResult) {
                    dsResult = "×";
                }
                dsBean.setResult(dsResult);
            }
            dsBean.setDsInfo(dsinfo);
            list.add(dsBean);
        }

        // The throttle row takes the last requested definition, shows the average of valueList10
        // against "≤3.5", and is graded by checkTestResult. Unlike the other rows, that result may
        // be null.
        if (diaReportBean.getThrottleID() != null) { // 踏板解锁标志
            DataStreamInfo dataStreamInfo = dslistItems.get(dslistItems.size() - 1);
            PrintDSBean dsBean = new PrintDSBean();
            DSINFO dsinfo = new DSINFO();
            dsinfo.setDS_NAME(getResources().getString(R.string.throttle_name));
            dsinfo.setDS_UNIT(dataStreamInfo.getStrUnit());
            dsinfo.setDS_VALUE(dataStreamInfo.getStrValue());
            dsinfo.setDS_COMPARE("≤3.5");
            dsinfo.setIS_THROTTLE(true);
            String dsResult = averageValue(valueList10) + "";
            dsinfo.setDS_VALUE(dsResult);
            dataStreamInfo.setStrValue(dsResult);
            dsResult = checkTestResult(dataStreamInfo);
            dsBean.setResult(dsResult);
            dsBean.setDsInfo(dsinfo);
            list.add(dsBean);
        }

        diaReportMessage.setDsList(list);
    }

    /**
     * Removes the generated HTML report when the report view is left. A null printURL makes new
     * File throw, and the catch absorbs that along with any delete error.
     */
    private void deleteReport() {
        try {
            File file = new File(printURL);
            if (file.exists()) {
                FileUtils.deleteFile(printURL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 要读取的数据流id
     */
    final void diaReadDataStream() {
        // Requests the system's configured data-stream function with the IDs from getDsIDs split
        // on commas, appending the throttle ID last when present. For example, "101,102,103" plus
        // throttle "200" sends [101, 102, 103, 200], which is why calculateDSValues treats the
        // last column as the throttle. Nothing runs when no data-stream function is configured.
        FunctionUnit dsFunction = ConfigLoader.getFunctionUnit(diaReportBean
                .getDsFunction());
        UIReturnData data = new UIReturnData();
        data.setType(2);
        data.setLabel("data_stream_id");
        vecValue = new Vector<String>();
        String[] strs = diaReportBean.getDsIDs().split(",");
        Collections.addAll(vecValue, strs);
        if (diaReportBean.getThrottleID() != null) { // 有踏板解锁标志
            vecValue.add(diaReportBean.getThrottleID());
        }
        data.setVectorValue(vecValue);
        if (null != diaReportBean.getDsFunction()) {
            msgService.setReturnData(data);
            msgService.executeFunction(dsFunction);
            // Clearing the flag makes receiveDSReceiver treat the reply as a sample, not as
            // mileage.
            isReadMileData = false;
            AppConfig.isReadingData = true;
        }
        LogUtil.error("dsdtc", "diaReportBean.getDsIDs()");
    }

    /**
     * Requests up to two mileage IDs through the same data-stream function. The flag set
     * afterwards makes receiveDSReceiver store the reply as mileage and then either start sampling
     * or move on.
     */
    final void diaReadMileage() {
        FunctionUnit dsFunction = ConfigLoader.getFunctionUnit(diaReportBean
                .getDsFunction());
        UIReturnData data = new UIReturnData();
        data.setType(2);
        data.setLabel("data_stream_id");

        Vector<String> vecValue = new Vector<String>();
        if (diaReportBean.getMileageID() != null) {
            vecValue.add(diaReportBean.getMileageID());
        }

        if (diaReportBean.getMileageID2() != null) {
            vecValue.add(diaReportBean.getMileageID2());
        }

        data.setVectorValue(vecValue);
        if (null != diaReportBean.getDsFunction()) {
            msgService.setReturnData(data);
            msgService.executeFunction(dsFunction);
            isReadMileData = true;
            AppConfig.isReadingData = true;
        }
        LogUtil.error("dsdtc", "diaReportBean.getDsFunction()");
    }

    final void dismissReadDSDialog() {
        if (null != progressDialog) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    final void dismissWaitDlg() {
        if (waitDialg != null) {
            waitDialg.dismiss();
            waitDialg = null;
        }
    }

    /**
     * Binds the layout views. Every button routes to onClick, which switches on the view ID.
     */
    private void findViews() {
        ll_diacontent = (LinearLayout) findViewById(R.id.ll_diacontent);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_report = (LinearLayout) findViewById(R.id.ll_report);
        wb_topo = (WebView) findViewById(R.id.wb_topo);
        wb_report = (WebView) findViewById(R.id.wb_report);
        listView = (ListView) findViewById(R.id.list);
        recording = (TextView) findViewById(R.id.recording);

        all_car_scan = (Button) findViewById(R.id.all_car_scan);
        selfdia_clear = (Button) findViewById(R.id.selfdia_clear);
        vehicle_report = (Button) findViewById(R.id.vehicle_report);

        selfdia_stop = (Button) findViewById(R.id.selfdia_stop);
        selfdia_back = (Button) findViewById(R.id.selfdia_back);

        report_save = (Button) findViewById(R.id.report_save);
        report_upload = (Button) findViewById(R.id.report_upload);
        report_back = (Button) findViewById(R.id.report_back);

        all_car_scan.setOnClickListener(this);
        selfdia_clear.setOnClickListener(this);
        vehicle_report.setOnClickListener(this);
        selfdia_stop.setOnClickListener(this);
        selfdia_back.setOnClickListener(this);
        report_save.setOnClickListener(this);
        report_upload.setOnClickListener(this);
        report_back.setOnClickListener(this);
    }

    /**
     * Builds a JSON log header from the caption path and version file. For example, caption
     * "Car>Brand>Engine" gives Number "Brand_Engine" and Name "Engine". The caption needs at least
     * two ">"-separated parts, and AppConfig.systemNumber is overwritten as a side effect.
     */
    private String getLogData(String path2) {
        String strLogData = null;
        String[] str = caption.split(">");
        AppConfig.systemNumber = str[str.length - 2] + "_" + str[str.length - 1];
        String DTCName = str[str.length - 1];
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("Path", path2);
            jsonObj.put("Number", AppConfig.systemNumber);
            jsonObj.put("Name", DTCName.trim());
            jsonObj.put("Version", GetSysResVersionUtil.getVersion(mDiagnosisPath + "/Version.txt"));
            strLogData = jsonObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return strLogData;
    }

    /**
     * @param isAuto
     */
    private void handleActiveECU(boolean isAuto) {
        // 下发激活指令
        String[] folder_name = path.split("/");
        AppConfig.systemNumber = folder_name[folder_name.length - 1];

        // A new ActiveSystem is created for every activation and given the title, folder and
        // service. dealActiveResult receives the activation result.
        activeSystem = new ActiveSystem(this, new Handler());
        activeSystem.setMsgService(msgService);
        activeSystem.setTitle(title);
        activeSystem.setmPath(path);

        activeSystem.setContinueRecordLog(true);
        activeSystem.active();
    }

    /**
     * Runs after ParsehandleActiveSystemTask has filled vciCfg. While the service reports it is
     * not unloaded, only a toast appears. Otherwise it starts with activation method 0, loads that
     * method's protocol library, pushes the configuration to native code, and runs the enter
     * function. If there is no enter function it posts MSG_ACTIVE_TIME_OUT.
     */
    final void handleActiveSystem(String path1) {
        if (vciCfg != null) {
            LogUtil.debug("dbg123", "msgService.IsUnLoad() " + msgService.IsUnLoad());
            if (!msgService.IsUnLoad()) {
                Toast.makeText(
                        this,
                        this.getResources().getString(R.string.loading_info),
                        Toast.LENGTH_SHORT).show();

            } else {
                countActiveMethod = vciCfg.getActiveFunctions().size();
                nCurrentActiveMethod = 0;
                functionUnit = (FunctionUnit) vciCfg.getActiveFunctions().get(
                        nCurrentActiveMethod);

                if (!load(path1 + functionUnit.getEcuActivate().getFilePath())) {
                    showInformationDlg(this.getResources().getString(
                            R.string.vehicle_info_init_vehicle_error));
                } else {
                    initJniData();
                    if (vciCfg.getEnterFunction() == null) {
                        sendMsgToHandler(MSG_ACTIVE_TIME_OUT);
                    } else {
                        msgService.executeFunction(vciCfg.getEnterFunction());
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        handleBackKey();
    }


    /**
     * Before the VIN is confirmed, back leaves at once. After the scan has finished or ended, it
     * asks for confirmation only while a DTC or data-stream read is running. During the scan it
     * always asks.
     */
    private void handleBackKey() {
        if (!ensureVIN) {
            finish();
        } else if (mIsSelfDiagComplete || mIsSelfDiaEnd) {
            if (mIsReadDTCorDS) {
                showIsStopDialog();
            } else {
                finish();
            }
        } else {
            showIsStopDialog();
        }
    }

    /**
     * initJniData
     */
    private void initJniData() {
        // Pushes each parameter group of the VCI configuration into the native layer. Both callers
        // run it right after load() has loaded libprotocol.so for the same method.
        JniDataHelper.initDeviceParams(vciCfg);
        JniDataHelper.initProtocolParams(vciCfg);
        JniDataHelper.initCommParams(vciCfg);
        JniDataHelper.initFilterParams(vciCfg);
        JniDataHelper.initTimingParams(vciCfg);
        JniDataHelper.initLinkParams(vciCfg);
        JniDataHelper.initFunctionParams(vciCfg);
    }

    private void initTitleView() {
        initTitleBarLeftButton();
        titleTextView = (TextView) findViewById(R.id.title_text);
        titleTextView.setText(this.getResources().getString(
                R.string.self_diagonsis_title));
        initTitleBarRightButton();
    }

    /**
     * Sends the VIN and then each node's name and value to the topology page. An empty VIN and
     * null nodes are skipped.
     */
    private void initTopologicalData() {
        LogUtil.error("dbg333", "initTopologicalData ");
        if (!"".equals(AppConfig.vin)) {
            String vincall = "javascript:getVin(" + toJsStringLiteral(AppConfig.vin) + ")";
            wb_topo.loadUrl(vincall);
        }
        for (MenuItem bean : topologicalItemBeanList) {
            if (null != bean) {
                String valuecall = "javascript:getVal(" + toJsStringLiteral(bean.getName()) + ","
                        + toJsStringLiteral(String.valueOf(bean.getValue())) + ")";
                wb_topo.loadUrl(valuecall);
            }
        }
    }

    private static String toJsStringLiteral(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 2);
        sb.append('\'');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        sb.append('\'');
        return sb.toString();
    }

    final void initdata() {
        for (int i = 0; i < listDiareport.size(); i++) {
            DiaReportBean bean = listDiareport.get(i);
            // The regex "\\\\" matches a single backslash, so "Engine\\ECU" becomes "Engine/ECU".
            // Paths are later concatenated with "/" separators.
            bean.setPath(bean.getPath().replaceAll("\\\\", "/"));
            listBean.add(bean);
        }
        // Called from ParseMenuTask.onPostExecute, so the adapter refresh runs on the UI thread.
        adapter.notifyDataSetChanged();
    }

    /**
     * Loads libprotocol.so from the given folder through LoadSoFileUtil. handleActiveSystem
     * reports a false result as a vehicle initialization error, while dealActiveResult ignores it.
     */
    private boolean load(String path1) {
        boolean result = true;
        LoadSoFileUtil loader = new LoadSoFileUtil(this, path1,
                this.getFilesDir().getAbsolutePath(),
                "libprotocol.so");
        result = loader.load();
        return result;
    }

    /**
     * Prepares the current system for the automatic scan. isAutoActive suppresses the success
     * toast in dealActiveResult, and clearing isEnterSystem makes a successful activation run the
     * system's DTC or data-stream reads instead of opening the function list.
     */
    final void loadConfiguration(DiaReportBean bean) {
        title = caption + ">" + bean.getName();
        path = mDiagnosisPath + bean.getPath() + "/";
        File file = new File(path);
        if (!file.exists()) {
            path = AppConfig.getDiagnosisRoot() + bean.getPath() + "/";
        }
        AppConfig.isAutoActive = true;
        // A system entered from the list earlier set isEnterSystem; the scan reads this one.
        AppConfig.isEnterSystem = false;
        handleActiveECU(false);
    }

    /**
     * Loads the URL, shows a progress dialog and reloads. The WebViewClient set in loadWebView
     * dismisses that dialog in onPageFinished.
     */
    private void loadUrl(String url) {
        if (null != wb_topo) {
            wb_topo.loadUrl(url);
            wbDialog = ProgressDialog.show(this, null, "页面加载中，请稍后..");
            wb_topo.reload();
        }
    }

    private void loadWebView() {
        // The topology page lives in the vehicle's diagnosis folder and talks back through the
        // "Client" bridge, whose callAndroid opens a tapped system.
        String url = mDiagnosisPath + "Topological/index.html";

        DiaReportWithTopoGraghActivity.JavaScriptInterface jsInf = new DiaReportWithTopoGraghActivity.JavaScriptInterface(this, this);

        WebSettings settings = wb_topo.getSettings();
        wb_topo.addJavascriptInterface(jsInf, "Client");
        // 设置支持插件(比如: Flash)
        settings.setPluginState(WebSettings.PluginState.ON);
        // 设置可以被显示的屏幕控制的默认文本编码。
        settings.setDefaultTextEncodingName("GB2312");
        settings.setLightTouchEnabled(true);
        settings.setJavaScriptEnabled(true);
        // 布尔值，WebView是否应该支持缩放。
        settings.setSupportZoom(true);
        // 设置是否应该使用WebView的内置缩放机制。
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        wb_topo.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (null != wbDialog && wbDialog.isShowing()) {
                    wbDialog.dismiss();
                }
            }
        });

        loadUrl("file://" + url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200) {
            ll_diacontent.setVisibility(View.GONE);
            ll_back.setVisibility(View.GONE);
            ll_report.setVisibility(View.VISIBLE);
            try {
                // PrintReportEngine returns the HTML path at index 0 and the report time at index
                // 1. The time is kept for NewPrintReportEngine when saving or uploading.
                List<String> list = new PrintReportEngine(this).createPrintDisReport(this, diaReportMessage);
                printURL = list.get(0);
                reportTime = list.get(1);
                wb_report.loadUrl("file://" + printURL);
                JavaScriptInterfaceReport jsInf = new JavaScriptInterfaceReport(
                        this, this);
                WebSettings settings = wb_report.getSettings();
                // This "Client" bridge is JavaScriptInterfaceReport, which receives the form
                // fields when the page's getVal() is called from the save or upload buttons.
                wb_report.addJavascriptInterface(jsInf, "Client");
                // 设置支持插件(比如: Flash)
                settings.setPluginState(WebSettings.PluginState.ON);
                // 设置可以被显示的屏幕控制的默认文本编码。
                settings.setDefaultTextEncodingName("GB2312");
                settings.setLightTouchEnabled(true);
                settings.setJavaScriptEnabled(true);
                // 布尔值，WebView是否应该支持缩放。
                settings.setSupportZoom(true);
                // 设置是否应该使用WebView的内置缩放机制。
                settings.setBuiltInZoomControls(true);
                settings.setUseWideViewPort(true);
                settings.setLoadWithOverviewMode(true);
            } catch (IOException e) {
                Toast.makeText(DiaReportWithTopoGraghActivity.this, getResources().getString(R.string.create_diagnosis_report_field), Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the localized string table, then parses DiaReport.xml into listDiareport. The file
     * content that was read is written back unchanged to the same path afterwards.
     */
    final void parseDiareport() {
        Map<String, StrTable> diaReportStrTalbes = LocaleStrings
                .loadTable(mDiagnosisPath
                        + "StrTable.txt");
        diaReportParse = new DiaReportParser(diaReportStrTalbes);
        String xmlContent = FileUtils.readFile(mDiagnosisPath
                + "DiaReport.xml");
        listDiareport = diaReportParse.parse(xmlContent)
                .getDiaReportList();
        FileUtils.writeFile(xmlContent, mDiagnosisPath
                + "DiaReport.xml");
    }

    /**
     * Parses the topology menu by file path. The content read first is only used to write the same
     * text back to the file.
     */
    final void parseTopological() {
        topologicalXmlParse = new MenuXmlParser();
        String xmlContent = FileUtils.readFile(mDiagnosisPath
                + "Topological.xml");
        topologicalItemBeanList = topologicalXmlParse.parseMenu(mDiagnosisPath + "Topological.xml")
                .getItemList();
        FileUtils.writeFile(xmlContent, mDiagnosisPath
                + "Topological.xml");
    }

    /**
     * Decodes a read_VIN reply with the same two-byte big-endian length prefix as
     * clearFaultCodeEnd. When the reply is missing, failed or too short, vin stays null and the
     * confirmation dialog still opens, so the user can type it. A decoded VIN is forwarded to a
     * requesting remote peer as message 35.
     */
    final void readDeviceVINInfo(String readString) {
        String vin = null;
        ProtocolData data = ProtocolDataUtil.parse(readString);
        if (data != null) {
            if (data.isSucess()) {
                Vector<Byte> vec = data.getBody().getVectorValue();

                new ArrayList<Object>();
                if (vec != null && vec.size() > 2) {
                    // 前两个字节为长度（高位在前）
                    int iLength = (((vec.get(0) << 8) & 0xFF00) | (vec.get(1) & 0xFF));
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < iLength; i++) {
                        sb.append((char) (int) vec.get(i + 2));
                    }
                    vin = sb.toString();
                    LogUtil.debug(TAG, "VIN +++ " + vin);
                    if (RemoteMessage.isRequest()) {
                        RemoteMessage remoteMessage = new RemoteMessage(35);
                        remoteMessage.setArg1(vin);
                        remoteMessage.sendMsg();
                    }
                }
            }

        }
        showVINDialog(vin);

    }

    /**
     * @param bean
     * @param i
     * 刷新
     */
    final void refreshAdapter(DiaReportBean bean, int i) {
        // Status values set by onSubEvent: 2 means no faults, 3 means faults found, 4 marks a
        // system that was not read, and 5 is a further outcome. The list refresh and the progress
        // text both follow the status change.
        bean.setStatus(i);
        recording.setText(getResources().getString(R.string.vehicle_scaning) + bean.getName() + ")...");
        adapter.notifyDataSetChanged();
    }

    /**
     * DTC and data-stream payloads arrive as broadcasts carrying UIShowData extras "dtcData" and
     * "dsData". unregisterPrintReceiver undoes both registrations in onDestroy.
     */
    private void registerMyReceiver() {
        receiveDataReceiver = new DiaReportWithTopoGraghActivity.receiveDataReceiver(
                this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.yixiong.reportPrint.dtc");
        registerReceiver(receiveDataReceiver, filter);
        receiveDSReceiver = new DiaReportWithTopoGraghActivity.receiveDSReceiver(this);
        IntentFilter filterDS = new IntentFilter();
        filterDS.addAction("com.yixiong.reportPrint.ds");
        registerReceiver(receiveDSReceiver, filterDS);
    }

    /**
     * 注册Handler
     */
    final void registerUpdateUI() {

        // Points the service's dialogs, handler and results (UIShowDataListener) at this screen. It
        // does nothing until the service is bound; the listener is added once.
        if (msgService != null) {
            msgService.setActivity(this);
            // Every message the service posts is re-sent to this activity's handler, so the MSG_*
            // handling and the service's own messages share one queue.
            msgService.setHandlerRegister(new AnalyseService.IHandlerRegister() {

                @Override
                public void sendMessage(Message msg1) {
                    mHandler.sendMessage(msg1);
                }
            });
            msgService.setHandlerAccess(new AnalyseService.IHandlerAccess() {

                @Override
                public Handler getHandler() {
                    return mHandler;
                }
            });
            msgService.addListener(uiShowDataListener);
        }
    }

    /**
     * scanAgain
     */
    final void scanAgain() {
        // Restarts the scan from the first system. It clears every node color, starts a new
        // report, empties the result lists, resets the counters and flags, posts MSG_START_ACTIVE
        // and refreshes the buttons. The statuses stored on listBean entries are left as they
        // were.
        ll_diacontent.setVisibility(View.VISIBLE);
        ll_report.setVisibility(View.GONE);
        //清除之前检测中的状态颜色
        for (DiaReportBean bean : listBean) {
            changeTopologicalStatus(bean.getMenuID(), 0);
        }
        diaReportMessage = new DiaReportMessage();
        if (sysTestResultList != null) {
            sysTestResultList.clear();
        }
        if (sysDtcList != null) {
            sysDtcList.clear();
        }
        if (dtcinfoList != null) {
            dtcinfoList.clear();
        }
        currentSys = 0;
        mIsSelfDiagComplete = false;
        mIsSelfDiaEnd = false;
        isExitFaultCode = false;
        // Marked complete so the rescan goes straight to activation without asking for the VIN
        // again.
        isReadVINComplete = true;
        isReadMileData = false;
        beginReadDataStream = true;
        readDataStreamEnd = false;
        sendMsgToHandler(MSG_START_ACTIVE);
        showButton();
    }

    /**
     * Only STOP_READ_DATASTREAM is delayed, by 10 × 1000 ms. Every other code is queued
     * immediately.
     */
    final void sendMsgToHandler(int what) {
        Message msg = Message.obtain();
        msg.what = what;
        if (what == STOP_READ_DATASTREAM) {
            LogUtil.error("dbgLog", "启动定时器成功！");
            mHandler.sendMessageDelayed(msg, 10 * 1000);
        } else {
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Carries a count in arg1, for example a fault count, alongside the code.
     */
    final void sendMsgToHandler(int what, int faultCount) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = faultCount;
        mHandler.sendMessage(msg);
    }

    /**
     * Starts data-stream sampling: a new task runs at once and then every 10 ms on the Timer's own
     * thread, while the delayed STOP_READ_DATASTREAM ends the 10 second window. The Timer is
     * reused if it still exists.
     */
    final void sendTimerTask() {
        if (mSendTimer == null) {
            mSendTimer = new Timer();
        }
        mSendTimerTask = new DiaReportWithTopoGraghActivity$18(this);
        mSendTimer.schedule(mSendTimerTask, 0L, 10L);
        sendMsgToHandler(STOP_READ_DATASTREAM);
    }

    /**
     * After the scan finishes or ends, a rescan is always allowed, clearing faults depends on
     * isExitFaultCode, and the report is enabled only when currentSys has passed the last system.
     * For example, 5 systems with currentSys 5 means finished, while currentSys 3 means cancelled.
     * During the scan all three actions are disabled.
     */
    final void showButton() {
        if (mIsSelfDiagComplete || mIsSelfDiaEnd) {

            if (isExitFaultCode) {
                selfdia_clear.setEnabled(true);
            } else {
                selfdia_clear.setEnabled(false);
            }
            all_car_scan.setEnabled(true);
            selfdia_stop.setText(this.getResources().getString(R.string.back));
            if (currentSys >= listBean.size()) {  // 结束了
                vehicle_report.setEnabled(true);
                recording.setText(this.getResources().getString(R.string.scan_finish));
            } else { // 未结束
                vehicle_report.setEnabled(false);
                recording.setText(getResources().getString(R.string.scan_cancle));
            }
        } else {
            all_car_scan.setEnabled(false);
            vehicle_report.setEnabled(false);
            selfdia_clear.setEnabled(false);
        }
    }

    /**
     * Yes leaves the screen at once, even mid-scan; no only closes the dialog.
     */
    private void showIsStopDialog() {
        QuestionDlg.Builder dlgBuilder = new QuestionDlg.Builder(this);
        dlgBuilder.setTitle(this.getResources().getString(
                R.string.str_information));
        dlgBuilder
                .setMessage(
                        this.getResources().getString(
                                R.string.stop_print_diagnosis))
                .setYesButton(
                        this.getResources().getString(R.string.alert_yes),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                finish();
                            }
                        })
                .setNoButton(this.getResources().getString(R.string.alert_no),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });
        dialog = dlgBuilder.create();
        dialog.setOwnerActivity(this);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Shows the non-cancelable data-stream wait dialog. The instance is kept in progressDialog so
     * dismissReadDSDialog can close it when sampling ends.
     */
    final void showReadDSDialog() {
        waitDlgBuilder = new WaitDlg.Builder(context);
        waitDlgBuilder.setTitle(R.string.str_information).setMessage(
                R.string.is_reading_ds);
        progressDialog = waitDlgBuilder.create();
        waitDlgBuilder.showProgressbar();
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void showSaveDlg(String defaultValue, final String path) {
        final EditTextDialog.Builder dlgBuilder = new EditTextDialog.Builder(context);
        dlgBuilder.setTitle(context.getResources().getString(
                R.string.save_htmlfile));

        try {
            // Drops the extension: "report1.html" becomes "report1". A name without a dot makes
            // indexOf return -1, substring throws, and the catch leaves the name unchanged.
            defaultValue = defaultValue.substring(0,
                    defaultValue.indexOf("."));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 文件名中不允许出现的字符
        dlgBuilder.setSpecialString("/\\:*?<>|\"\n\t~!@#$%^&*=+,.;");
        dlgBuilder
                .setMessage(defaultValue)
                .setYesButton(
                        context.getResources().getString(R.string.sure),
                        new DiaReportWithTopoGraghActivity$22(this, dlgBuilder, defaultValue, path))
                .setNoButton(
                        context.getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Cancelling discards the saved HTML, returns to the scan layout,
                                // deletes the printURL report and closes the screen.
                                File htmlFile = new File(path);
                                if (htmlFile.exists()) {
                                    htmlFile.delete();
                                }
                                dialog.dismiss();
                                ll_diacontent.setVisibility(View.VISIBLE);
                                ll_back.setVisibility(View.GONE);
                                ll_report.setVisibility(View.GONE);
                                deleteReport();
                                finish();
                            }
                        });
        EditTextDialog mEditTextDialog = dlgBuilder.create();
        mEditTextDialog.setCancelable(false);
        mEditTextDialog.show();
    }


    /**
     * Confirms or edits the VIN. In normal mode the edited text replaces AppConfig.vin and, if
     * non-empty, goes into the report and the topology page and to a requesting remote peer. In
     * the other mode no VIN is taken. Both modes start the scan. Cancel only closes the dialog, so
     * the scan waits.
     */
    private void showVINDialog(String vin) {
        final VINEditTextDialog.Builder builder = new VINEditTextDialog.Builder(
                context);
        builder.setTitle(context.getResources().getString(
                R.string.confirm_vin));
        builder.setMessage(vin);
        builder.setYesButton(
                context.getResources().getString(R.string.sure),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (builder.getMode() == VINEditTextDialog.MODE_NOMAL) {
                            sendMsgToHandler(MSG_START_ACTIVE);
                            isReadVINComplete = true;
                            ensureVIN = true;
                            AppConfig.vin = builder.edittextValue();
                            if (!"".equals(AppConfig.vin)) {
                                if (diaReportMessage == null) {
                                    diaReportMessage = new DiaReportMessage();
                                }
                                diaReportMessage.setVin(AppConfig.vin);
                                initTopologicalData();
                            }
                            dialog.dismiss();
                            if (RemoteMessage.isRequest()) {
                                RemoteMessage remoteMessage = new RemoteMessage(35);
                                remoteMessage.setArg1(AppConfig.vin);
                                remoteMessage.sendMsg();
                            }
                        } else {
                            isReadVINComplete = true; // 兼容 newActive 不用读vin码
                            ensureVIN = true;
                            sendMsgToHandler(MSG_START_ACTIVE);
                            dialog.dismiss();
                        }

                    }
                }).setNoButton(
                context.getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        VINEditTextDialog mVINEditTextDialog = builder.create();
        mVINEditTextDialog.setCancelable(false);
        mVINEditTextDialog.show();
    }

    /**
     * Starts the scan on the local device when no remote session is active (status 0). With status
     * 1 it sends message 35 with an empty argument instead. Any other status only switches the
     * layout.
     */
    final void startVehicleScan() {
        ll_back.setVisibility(View.GONE);
        ll_diacontent.setVisibility(View.VISIBLE);
        if (diaReportMessage == null) {
            diaReportMessage = new DiaReportMessage();
            if (!"".equals(AppConfig.vin)) {
                diaReportMessage.setVin(AppConfig.vin);
                initTopologicalData();
            }
        }

        if (RemoteMessage.remoteStatus == 0) {
            sendMsgToHandler(MSG_START_ACTIVE);
            mIsSelfDiagComplete = false;
            isReadVINComplete = true;
        }

        if (RemoteMessage.remoteStatus == 1) {
            RemoteMessage remoteMessage = new RemoteMessage(35);
            remoteMessage.setArg1("");
            remoteMessage.sendMsg();
        }
    }

    /**
     * Offered after fault codes were cleared successfully: yes closes the dialog and calls
     * scanAgain.
     */
    private void stateWithEnd() {
        QuestionDlg.Builder dlgBuilder = new QuestionDlg.Builder(
                DiaReportWithTopoGraghActivity.this);
        dlgBuilder
                .setTitle(
                        appContext.getResources().getString(
                                R.string.str_information))
                .setMessage(
                        appContext.getResources().getString(
                                R.string.scan_again))
                .setYesButton(
                        appContext.getResources().getString(R.string.alert_yes),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                scanAgain();
                            }
                        })
                .setNoButton(
                        appContext.getResources().getString(R.string.alert_no),
                        new DiaReportWithTopoGraghActivity$11(this));
        dialog = dlgBuilder.create();
        dialog.setOwnerActivity(DiaReportWithTopoGraghActivity.this);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Offered when clearing fault codes failed. Yes rescans the same way as after a successful
     * clear.
     */
    private void stateWithFail() {
        QuestionDlg.Builder dlgBuilder = new QuestionDlg.Builder(
                DiaReportWithTopoGraghActivity.this);
        dlgBuilder
                .setTitle(
                        appContext.getResources().getString(
                                R.string.str_information))
                .setMessage(
                        appContext.getResources().getString(
                                R.string.scan_fail))
                .setYesButton(
                        appContext.getResources().getString(R.string.alert_yes),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                scanAgain();
                            }
                        })
                .setNoButton(
                        appContext.getResources().getString(R.string.alert_no),
                        new DiaReportWithTopoGraghActivity$13(this));
        dialog = dlgBuilder.create();
        dialog.setOwnerActivity(DiaReportWithTopoGraghActivity.this);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Cancels the task and then the Timer, and purges it. Both references are nulled so the next
     * sendTimerTask builds a new Timer, because a cancelled Timer rejects new tasks.
     */
    final void stopReadDataStream() {
        LogUtil.error("dbgLog", "定时器结束，停止读取数据流");
        if (mSendTimerTask != null) {
            mSendTimerTask.cancel();
            mSendTimerTask = null;
        }
        if (mSendTimer != null) {
            mSendTimer.cancel();
            mSendTimer.purge();
            mSendTimer = null;
        }
    }

    /**
     * Returns "√" or "×" by comparing against the definition's min and max, or null when the
     * stream is not numeric or any field is blank. Min and max are parsed without a catch, so they
     * must be numeric text.
     */
    private String testValues(DataStreamInfo dataStreamInfo) {
        LogUtil.error("oemPrint",
                "数据流ID +++ " + dataStreamInfo.getStrID()
                        + "++" + dataStreamInfo.getStrCaption() + "++"
                        + dataStreamInfo.getStrValue() + "++"
                        + dataStreamInfo.getStrMinValue() + "-"
                        + dataStreamInfo.getStrMaxValue());
        String result = null;
        if (dataStreamInfo.isBNumericTypes()
                && !"".equals(dataStreamInfo.getStrValue())
                && !"".equals(dataStreamInfo.getStrMaxValue())
                && !"".equals(dataStreamInfo.getStrMinValue())) {
            double maxValue = 0, minValue = 0;
            maxValue = Double.parseDouble(dataStreamInfo.getStrMaxValue());
            minValue = Double.parseDouble(dataStreamInfo.getStrMinValue());
            LogUtil.error("dbgLog", "dataStreamInfo.getStrValue().indexOf(\"-\") +++++++" + dataStreamInfo.getStrValue().indexOf("-"));
            // 值为 "最小-最大" 的范围形式
            if (dataStreamInfo.getStrValue().contains("-")
                    && dataStreamInfo.getStrValue().indexOf("-") > 0) {
                String valueStr[] = dataStreamInfo.getStrValue().split("-");
                double value0 = Double.parseDouble(valueStr[0]);
                double value1 = Double.parseDouble(valueStr[1]);
                if (value0 >= minValue && value1 <= maxValue) {
                    result = "√";
                } else {
                    result = "×";
                }
            } else {

                double value3 = 0;
                try {
                    // An unparsable single value counts as 0 and is then graded against the
                    // limits.
                    value3 = Double.parseDouble(dataStreamInfo.getStrValue());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (value3 > maxValue || value3 < minValue) {
                    result = "×";
                } else {
                    result = "√";
                }
            }
        }
        return result;
    }

    /**
     * Fills dslistItems from one reply. Each serialized ParamInfo of data type 0 is parsed into ID
     * and value pairs, and each value is formatted with the configured pattern, with a null or
     * "null" value becoming empty. The value then goes to the first definition whose ID or
     * reference ID matches; IDs must be numeric text for parseInt.
     */
    final void transformDS(UIShowData uiData) {
        if (null != uiData) {
            for (int i = 0; i < uiData.getVectorValue().size(); i++) {
                ParamInfo si = (ParamInfo) DataStreamValueUtil.deserialize(uiData.getVectorValue().get(i));
                if (si.getDataType() == 0) {
                    ProtocolData data = ProtocolDataUtil.parse(si.getData());
                    if (data != null) {
                        ProtocolDataIDAndValue protocolDataIDAndValue = new ProtocolDataIDAndValue();
                        ProtocolDataFiller.fill(data.getBody(), protocolDataIDAndValue);
                        List<IDAndValue> IDAndValueList = protocolDataIDAndValue.GetDatas();
                        String dataStream;
                        for (int j = 0; j < IDAndValueList.size(); j++) {
                            int nDataStreamID = Integer.parseInt(IDAndValueList.get(j).getStrID());
                            dataStream = IDAndValueList.get(j).getStrValue();
                            dataStream = DataStreamValueUtil.formatValue(dataStream, ConfigLoader.getValueFormat());
                            if ("null".equals(dataStream) || null == dataStream) {
                                dataStream = "";
                            }
                            for (DataStreamInfo dinfo : dslistItems) {
                                if ((null != dinfo && Integer.parseInt(dinfo.getStrID()) == nDataStreamID) || dinfo.getStrReferenceID() ==
                                        nDataStreamID) {
                                    String strUnit = dinfo.getStrUnit();
                                    if (!TextUtils.isEmpty(strUnit)) {
                                        // Numeric values with a unit go through the shared
                                        // converter, which may change both value and display unit.
                                        // Non-numeric values keep their raw text with the
                                        // configured unit.
                                        if (dinfo.isBNumericTypes()) {
                                            mUnitData.setUnit(dinfo.getStrUnit());
                                            mUnitData.setValue(dataStream);
                                            mUnitConvert.convert(mUnitData);
                                            dinfo.setStrValue(mUnitData.getValue());
                                            dinfo.setShowUnit(mUnitData.getUnit());
                                        } else {
                                            dinfo.setStrValue(dataStream);
                                            dinfo.setShowUnit(strUnit);
                                        }
                                    } else {
                                        dinfo.setStrValue(dataStream);
                                    }
                                    // dsValueList is non-null only when receiveDSReceiver prepared
                                    // it for a sample, so mileage replies fill the definitions
                                    // without recording a sample.
                                    if (null != dsValueList) {
                                        dsValueList.add(dinfo.getStrValue());
                                    }
                                    LogUtil.error(
                                            "dbgDS",
                                            "nDataStreamID +++ " + nDataStreamID
                                                    + "dataStream +++ " + dataStream + strUnit);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Each receiver is unregistered only if registered and then nulled, so a second call does
     * nothing.
     */
    private void unregisterPrintReceiver() {
        if (receiveDataReceiver != null) {
            unregisterReceiver(receiveDataReceiver);
            receiveDataReceiver = null;
        }
        if (receiveDSReceiver != null) {
            unregisterReceiver(receiveDSReceiver);
            receiveDSReceiver = null;
        }
    }

    /**
     * Posts the report JSON as a UTF-8 body with content type "text/json" to
     * AppConfig.REPORT_UPLOAD_URL, with a 30 second timeout. A waiting dialog holding the client
     * is shown before the request, and the response handler owns its result.
     */
    private void uploadPrintDiaRrport(String uploadStrJson) {
        final AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(30 * 1000);
        StringEntity entity = null;
        try {
            entity = new StringEntity(uploadStrJson, "UTF-8");
        } catch (UnsupportedCharsetException e1) {
            e1.printStackTrace();
        }
        DlgUtils.showWritDlg(this, new DiaReportWithTopoGraghActivity$23(this, client));
        client.post(this, AppConfig.REPORT_UPLOAD_URL, entity, "text/json",
                new DiaReportWithTopoGraghActivity$24(this));
    }

    /**
     * Handles one activation attempt; the first list element "true" means success. On success the
     * idle function is set and the activation dialogs are closed. Then either the system's
     * function list opens (isEnterSystem) or the system's configuration is reloaded and its
     * automatic read starts. On failure the next activation method is tried, and when none are
     * left the scan moves on to the next system.
     */
    public void dealActiveResult(final UIShowData uiData) {

        List<String> list = uiData.getVectorValue();
        // 判断激活是否成功
        AppConfig.isActivating = false;
        if (list != null && list.size() > 0) {
            if (list.get(0).equals("true")) {
                functionUnit = (FunctionUnit) vciCfg.getActiveFunctions().get(
                        nCurrentActiveMethod);
                quit_function = functionUnit.getEcuActivate()
                        .getQuitFunction();
                String file_path = functionUnit.getEcuActivate()
                        .getFilePath();
                if (functionUnit != null) {
                    // 执行待机指令
                    String idleFnName = functionUnit.getEcuActivate()
                            .getIdleFunction();
                    FunctionUnit idleFn = (FunctionUnit) vciCfg.getFunctionMap()
                            .get(idleFnName);
                    msgService.setIdleFunction(idleFn);
                }
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                if (!AppConfig.isAutoActive) {
                    Toast.makeText(
                            this,
                            DiaReportWithTopoGraghActivity.this
                                    .getResources().getString(
                                            R.string.active_success),
                            Toast.LENGTH_SHORT).show();
                } else {
                    AppConfig.isAutoActive = false;
                }
                if (activeSystem != null) {
                    activeSystem.closeActiveFailDlg();
                }
                // The method's file path is appended to the system folder: path "…/Engine/" with
                // "ECU1" gives "…/Engine/ECU1".
                String subPath = path + file_path;
                if (AppConfig.isEnterSystem) {
                    Intent intent = new Intent();
                    // The extras match those built in onSubEvent case 43, so a remote peer and
                    // this device open the function list the same way.
                    intent.putExtra("SystemPath", subPath);
                    intent.putExtra("SystemCaption", title
                            + ">");
                    intent.putExtra(AppConfig.EXTRA_PATH_TYPE,
                            "parent");
                    intent.putExtra("QuitFuntion",
                            quit_function);
                    YxApplication.getACInstance().startFunctionListActivity(DiaReportWithTopoGraghActivity.this, intent);
                    AppConfig.systemPath = path;

                    AppConfig.isActivated = true;
                } else {
                    // 激活成功后重新加载该系统的配置
                    ConfigLoader.reset();
                    // 解析StrTable.txt字符串
                    Map<String, StrTable> strTables = LocaleStrings
                            .loadTable(subPath + "/StrTable.txt");
                    ConfigLoader.setStrTables(strTables);
                    // 重新对XML文件进行解析和加载
                    FunctionXmlParser parser = new FunctionXmlParser(strTables);
                    ConfigLoader.initFunctionMap();
                    parser.parse(subPath);
                    JniDataHelper.initTimingParams();
                    JniDataHelper.initProtocolParams();
                    JniDataHelper.initCommParams();
                    JniDataHelper.initFilterParams();
                    JniDataHelper.initDeviceParams();
                    JniDataHelper.initLinkParams();
                    // 更新数据流默认选择项
                    DatastreamData
                            .handleDataStreamSelectData(ConfigLoader.getDataStreamList());
                    DatastreamData.initSelfGroup();
                    JniDataHelper.initFunctionParams();
                    mDataService.getIdleThread().setRunning(true);
                    ProtocolDataUtil.getCache().clear();
                    //激活成功后读取数据流
                    if (diaReportBean.getStatus() == 2 && (diaReportBean.getMileageID() != null || diaReportBean.getMileageID2() != null)) {
                        diaReadMileage();
                    } else if (diaReportBean.getStatus() == 2 && diaReportBean.getDsIDs() != null) {  // 读取数据流
                        showReadDSDialog();
                        sendTimerTask();
                    } else {
                        FunctionUnit dsFunction = ConfigLoader.getFunctionUnit(diaReportBean.getDtcFunction());
                        if (dsFunction != null) {
                            msgService.executeFunction(dsFunction);
                            AppConfig.isReadingData = true;
                        }
                        LogUtil.error("dsdtc", "diaReportBean.getDtcFunction()");
                    }

                    AppConfig.systemPath = path;
                    AppConfig.isActivated = true;
                    if (RemoteMessage.isRequest()) {
                        // Mirrors the activation to a requesting peer as message 43, with
                        // arguments 1, 4, 5 and 6 in the order onSubEvent case 43 reads them.
                        RemoteMessage remoteMessage = new RemoteMessage(43);
                        remoteMessage.setArg1(subPath);
                        remoteMessage.setArg4(title);
                        remoteMessage.setArg5(quit_function);
                        remoteMessage.setArg6(path);
                        remoteMessage.sendMsg();
                    }

                }
            } else {
                nCurrentActiveMethod++;
                // After the last method fails, an older-style configuration counts the system as
                // done and starts the next one. With new-style activation nothing further happens
                // here.
                if (nCurrentActiveMethod > countActiveMethod - 1) {
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    if (!vciCfg.getActiveConfig().isNewActive()) {
                        AppConfig.isActivated = true;
                        LogUtil.debug("oemPrint", "激活失败");
                        mIsSelfDiagComplete = false;
                        currentSys++;
                        sendMsgToHandler(MSG_START_ACTIVE);
                    }
                } else {
                    functionUnit = (FunctionUnit) vciCfg.getActiveFunctions().get(
                            nCurrentActiveMethod);
                    // Under control type 2 the next method is not attempted, and the scan stays on
                    // this system.
                    if (appContext.getControlType() != 2) {
                        if (null != functionUnit) {
                            note = LocaleStrings.localize(
                                    noteStrTable,
                                    functionUnit.getEcuActivate()
                                            .getStrNode());
                            note = "".equals(note) ? getResources()
                                    .getString(R.string.sys_activeing) : note;
                            waitDlgBuilder.updateMessage(note);
                            // Methods not marked single-activation bring their own protocol
                            // library, so it is loaded and the native parameters are pushed again
                            // before the attempt.
                            if (!functionUnit.getEcuActivate()
                                    .isSingeActivate()) {
                                load(path
                                        + functionUnit.getEcuActivate()
                                        .getFilePath());
                                initJniData();
                            }
                            msgService.executeFunction(functionUnit);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.all_car_scan) {// 重新检测
            scanAgain();
        } else if (id == R.id.selfdia_clear) {
            clearCodeTipDialog();
        } else if (id == R.id.vehicle_report) {
            Intent intent = new Intent(
                    DiaReportWithTopoGraghActivity.this,
                    PlateNumberandbuydateDlg.class);
            startActivityForResult(intent, 200);
        } else if (id == R.id.selfdia_stop || id == R.id.titlebar_back) {
            // Once the scan has ended, the stop button, which showButton relabels as back, closes
            // the screen directly. Otherwise it follows the confirmation rules of handleBackKey.
            if (mIsSelfDiaEnd) {
                finish();
            } else {
                handleBackKey();
            }
        } else if (id == R.id.selfdia_back) {  // 返回
            finish();
        } else if (id == R.id.report_save) {  // 保存
            // The page's getVal() answers through JavaScriptInterfaceReport.callAndroid, which
            // reads buttonName to choose between saving and uploading.
            buttonName = "save";
            wb_report.loadUrl("javascript:getVal()");
        } else if (id == R.id.report_upload) {// 上传
            buttonName = "upload";
            wb_report.loadUrl("javascript:getVal()");
        } else if (id == R.id.report_back) {// 退出
            // Leaving the report deletes its file but keeps diaReportMessage, so the report can be
            // built again.
            ll_diacontent.setVisibility(View.VISIBLE);
            ll_back.setVisibility(View.GONE);
            ll_report.setVisibility(View.GONE);
            deleteReport();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.self_diagonsis_topo);
        initTitleView();
        findViews();
        // The lists and the adapter must exist before any scan result can arrive. The adapter
        // shares dtcinfoList, so fault codes added to it show up in the list.
        listBean = new ArrayList<DiaReportBean>();
        dtcinfoList = new ArrayList<DTCINFO>();
        adapter = new DiaReportWithTopoListAdapter(this, dtcinfoList, mHandler);
        listView.setAdapter(adapter);

        AppConfig.isActivating = false;

        // The extras are read before loadWebView because the topology page path is built from
        // mDiagnosisPath.
        mDiagnosisPath = getIntent().getStringExtra(AppConfig.EXTRA_DIAGNOSIS_PATH);
        caption = getIntent().getStringExtra(AppConfig.EXTRA_CAPTION);

        loadWebView();

        intentService = new Intent(DiaReportWithTopoGraghActivity.this,
                AnalyseService.class);
        // Binding is asynchronous; msgService stays null until conn is connected. The scan itself
        // is started elsewhere.
        bindService(intentService, conn, Context.BIND_AUTO_CREATE);
        registerMyReceiver();
    }

    @Override
    protected void onDestroy() {
        // Tears down in reverse: listener, service binding, an optional diagnosis-log stop message
        // (code 24), the global diagnosing flags, then the broadcast receivers.
        super.onDestroy();
        if (msgService != null) {
            msgService.removeListener(uiShowDataListener);
        }
        unbindService(conn);
        LogUtil.debug("oemPrint", "停止诊断");
        if (AppConfig.isRecordLog) {
            if (DataService.diagnosisLogHandler != null) {
                DataService.diagnosisLogHandler
                        .sendMessage(DiagnosisLogger.getMessage(24, ""));
            }
        }
        AppConfig.isDiagnosing = false;
        AppConfig.diagnosisInfo = "";
        unregisterPrintReceiver();
    }

    @Override
    protected void onRestart() {
        LogUtil.debug("DiaReportActivity", "onrestart");
        super.onRestart();
        // Re-points the service's activity, handler and listener at this screen after returning
        // from another activity, such as the system function list.
        registerUpdateUI();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the global reading flag when the screen is hidden marks that no data read is
        // running for this screen.
        AppConfig.isReadingData = false;
    }

    @Override
    protected void onSubEvent(RemoteBean bean) {
        // Applies remote-session commands. A peer's scan results arrive as 37 (fault count), 39
        // and 88 (other outcomes) and 38 (abort). These set the current system's status, then
        // either advance currentSys and post MSG_START_ACTIVE or, once 49 has marked the scan
        // complete, only close the wait dialog. Every command is passed on to super afterwards.
        switch (bean.getCommand()) {
            case 24:
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            case 34:
                // Command 34 reads the VIN from the device when the VIN library loads. Otherwise
                // it starts scanning without a VIN.
                if (LoadVINSO()) {
                    ReadVINInfo();
                    break;
                }
                sendMsgToHandler(MSG_START_ACTIVE);
                mIsSelfDiagComplete = false;
                isReadVINComplete = true;
                break;
            case 40:
                sendMsgToHandler(MSG_START_ACTIVE);
                mIsSelfDiagComplete = false;
                isReadVINComplete = true;
                break;
            case 42:
                // The peer supplies the title and system folder directly, and activation runs on
                // this device.
                title = bean.getArg1();
                path = bean.getArg4();
                handleActiveECU(false);
                break;
            case 43:
                if (null != dialog) {
                    dialog.dismiss();
                    dialog = null;
                }
                Intent intent = new Intent();
                intent.putExtra("SystemPath", bean.getArg1());
                title = bean.getArg4();
                intent.putExtra("SystemCaption", title);
                intent.putExtra(AppConfig.EXTRA_PATH_TYPE,
                        "parent");
                quit_function = bean.getArg5();
                intent.putExtra("QuitFuntion", quit_function);
                YxApplication.getACInstance().startFunctionListActivity(DiaReportWithTopoGraghActivity.this, intent);
                AppConfig.systemPath = bean.getArg6();
                break;
            case 35:
                if (!TextUtils.isEmpty(bean.getArg1())) {
                }
                DlgUtils.disMissDlg();
                sendMsgToHandler(MSG_START_ACTIVE);
                mIsSelfDiagComplete = false;
                isReadVINComplete = true;
                break;
            case 44:
                if (null != dialog) {
                    dialog.dismiss();
                    dialog = null;
                }
                activeFieldDlg();
                break;
            case 47:
                finish();
                RemoteMessage remoteMessage = new RemoteMessage(48);
                remoteMessage.sendMsg();
                break;
            case 48:
                if (null != dialog) {
                    dialog.dismiss();
                    dialog = null;
                }
                finish();
                break;
            // Jumps to the system index the peer gives. Index 0 also resets the completion flags,
            // as at the start of a scan.
            case 36:
                currentSys = bean.getArg0();
                LogUtil.info("tester111", "jihuo---" + currentSys);
                if (currentSys == 0) {
                    mIsSelfDiagComplete = false;
                    isReadVINComplete = true;
                }
                sendMsgToHandler(MSG_START_ACTIVE);
                break;
            case 37:// 检测到故障码
                int nCount = bean.getArg0();
                // currentSys must still index a listed system here; a count of 0 gives status 2
                // and any other count gives status 3 with the count stored as text.
                final DiaReportBean item = listBean.get(currentSys);
                if (nCount == 0) {
                    refreshAdapter(item, 2);
                } else {
                    item.setDtcCount(nCount + "");
                    refreshAdapter(item, 3);
                }
                if (mIsSelfDiagComplete) {
                    dismissWaitDlg();
                } else {
                    currentSys++;  // 下一个 检测
                    sendMsgToHandler(MSG_START_ACTIVE);
                }
                break;
            case 39:
                refreshAdapter(listBean.get(currentSys), 4);
                if (mIsSelfDiagComplete) {
                    dismissWaitDlg();
                } else {
                    currentSys++;  // 下一个 检测
                    sendMsgToHandler(MSG_START_ACTIVE);
                }
                break;
            case 88:
                refreshAdapter(listBean.get(currentSys), 5);
                if (mIsSelfDiagComplete) {
                    dismissWaitDlg();
                } else {
                    currentSys++; // 下一个 检测
                    sendMsgToHandler(MSG_START_ACTIVE);
                }
                break;
            case 49:
                mIsSelfDiagComplete = true;
                break;
            case 38:
                // The abort marks every system from the current one onward as status 4 and ends
                // the scan.
                for (int i = currentSys; i < listBean.size(); i++) {
                    listBean.get(i).setStatus(4);
                }
                adapter.notifyDataSetChanged();
                mIsSelfDiagComplete = true;
                if (mIsSelfDiagComplete) {
                    dismissWaitDlg();
                }
                break;
            default:
                break;
        }
        super.onSubEvent(bean);
    }

    /**
     * showConfigDialog
     */
    protected void showConfigDialog() {
        // Only shown when the connection state is STATE_NONE. Yes switches to the Bluetooth screen
        // and closes this one.
        if (appContext.getmConnectStatus() == DataService.STATE_NONE) {
            QuestionDlg.Builder dlgBuilder = new QuestionDlg.Builder(this);
            dlgBuilder.setTitle(this.getResources().getString(
                    R.string.str_information));
            dlgBuilder
                    .setMessage(
                            this.getResources().getString(
                                    R.string.vdi_no_match))
                    .setYesButton(
                            this.getResources().getString(R.string.alert_yes),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    appContext
                                            .switchToBlueToothFragment(DiaReportWithTopoGraghActivity.this);
                                    finish();
                                }
                            })
                    .setNoButton(
                            this.getResources().getString(R.string.alert_no),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            });
            dialog = dlgBuilder.create();
            dialog.setOwnerActivity(this);
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    public void showInformationDlg(String informationMsg) {
        // Replaces any information dialog already on screen. Its only button closes the activity,
        // so it is used for errors the screen cannot recover from.
        if (inforDialog != null) {
            inforDialog.dismiss();
        }
        InformationDlg.Builder dlgBuilder = new InformationDlg.Builder(
                this);
        dlgBuilder.setTitle(this.getResources().getString(
                R.string.str_information));
        dlgBuilder.setMessage(informationMsg);
        dlgBuilder.setNegativeButton(
                this.getResources().getString(R.string.str_information_ok),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });

        inforDialog = dlgBuilder.create();
        inforDialog.setOwnerActivity(this);
        inforDialog.setCancelable(false);
        inforDialog.show();
    }

    /**
     * Bridge called from the topology page's JavaScript with the clicked node id.
     */
    public static class JavaScriptInterface {
        /**
         * Holds the activity directly, so bridge calls read and change its fields.
         */
        final DiaReportWithTopoGraghActivity activity;
        Context mContext;
        JavaScriptInterface(final DiaReportWithTopoGraghActivity activity, Context context) {
            this.activity = activity;
            mContext = context;
        }

        /**
         * 此方法必须要加上，否则Android4.2及以上没有办法执行JS代码
         */
        @JavascriptInterface
        public void callAndroid(String event, String nodeId) {
            // The WebView calls this on its JavaScript bridge thread, not the UI thread.
            LogUtil.log("tag111", event + " ** " + nodeId);
            // Taps are ignored until the scan has ended. The page's node ID is mapped to a system
            // ID through the topology list, and the first report entry with that system ID is
            // passed to activeSystemItem.
            if (activity.mIsSelfDiaEnd) {
                String strSystem = "";
                for (MenuItem bean : activity.topologicalItemBeanList) {
                    if (bean.getNodeId().equals(nodeId)) {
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

    public static class JavaScriptInterfaceReport {
        final DiaReportWithTopoGraghActivity activity;
        Context mContext;
        JavaScriptInterfaceReport(final DiaReportWithTopoGraghActivity activity, Context context) {
            this.activity = activity;
            mContext = context;
        }

        /**
         * 此方法必须要加上，否则Android4.2及以上没有办法执行JS代码
         */
        @JavascriptInterface
        public void callAndroid(String event, String formJson) {
            LogUtil.log("tag111", event + " ** " + formJson);
            // formJson is JSON holding the form fields. When it parses, the fields overwrite the report,
            // and results and suggestions are matched by index, so both arrays must be at least as
            // long as the result list.
            JSReturnBean bean = JsonUtils.fromJson(formJson, JSReturnBean.class);
            if (bean != null) {
                // diaReportMessage must already exist here, which holds once the report was built
                // in onActivityResult.
                activity.diaReportMessage.setCarNum(bean.getCarNum());
                activity.diaReportMessage.setBuyDate(bean.getBuyDate());
                activity.diaReportMessage.setOtherId(bean.getOtherID());
                // 报告中检测结果和检测建议依次排序
                for (int i = 0; i < activity.diaReportMessage.getSysTestResults().size(); i++) {
                    activity.diaReportMessage.getSysTestResults().get(i).setResult(bean.gettResults()[i]);
                    activity.diaReportMessage.getSysTestResults().get(i).setSuggestion(bean.getSugArr()[i]);
                }
            }
            // Runs even when the JSON did not parse, so the report is saved or uploaded with the
            // fields it already had.
            activity.SaveAndUploadPrintDiaReport();
        }

    }

    public static class receiveDataReceiver extends BroadcastReceiver {
        final DiaReportWithTopoGraghActivity activity;

        public receiveDataReceiver(DiaReportWithTopoGraghActivity activity) {
            this.activity = activity;
        }

        /**
         * Handles a DTC reply for the current system (diaReportBean). The codes are parsed, turned
         * into report entries grouped under the system name and added to the on-screen list. The
         * read then continues with data-stream sampling, a mileage read, or the next system,
         * depending on what the system configures.
         */
        @Override
        public void onReceive(Context content, Intent intent) {
            // 解析返回数据
            UIShowData uiShowData = (UIShowData) intent.getExtras().getSerializable(
                    "dtcData");
            // Replaced on every broadcast, so listItems only ever holds the current system's
            // codes. A parse error leaves it partly or wholly empty, which counts as no faults.
            activity.listItems = new ArrayList<>();
            if (uiShowData != null) {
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
                    info.setDTC_NAME(dtc.getFaultCode() == null ? "" : dtc.getFaultCode());
                    // Null fields become empty text, and an empty description is replaced by a
                    // fixed placeholder, so every report cell has a value.
                    info.setDTC_DESCRIPTION((dtc.getDescription() == null || dtc.getDescription().equals("")) ? "未定义" : dtc.getDescription().trim());
                    info.setDTC_STATE(dtc.getStatus() == null ? "" : dtc.getStatus().trim());
                    info.setDTC_TIME((dtc.getDtcTime() == null) ? "" : dtc.getDtcTime().trim());
                    info.setDTC_SYS(activity.diaReportBean.getSystemName());
                    forReportDtcinfoList.add(info);
                }
                SysDtc sysDtc = new SysDtc();
                sysDtc.setSYSNAME(activity.diaReportBean.getSystemName());
                sysDtc.setDtcList(forReportDtcinfoList);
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
                // With no codes, the latest test result is marked as a pass, which requires
                // sysTestResultList to hold at least one entry.
                activity.sysTestResultList.get(activity.sysTestResultList.size() - 1).setResult(
                        // 检测结果放入实体 , 无故障
                        "√");
            }

            // A linked data-stream list wins over mileage. Otherwise the mileage IDs decide
            // between reading mileage and advancing to the next system.
            if (activity.diaReportBean.getDsList() != null) {// 读取扫描系统时候关联了数据流
                activity.showReadDSDialog();
                activity.sendTimerTask();
            } else {
                if ((activity.diaReportBean.getMileageDsId() == null)
                        && (activity.diaReportBean.getSecondMileageDsId() == null)) {
                    activity.mIsSelfDiagComplete = false;
                    activity.mIsReadDTCorDS = false;
                    activity.currentSys++;
                    activity.sendMsgToHandler(MSG_START_ACTIVE);

                } else {// 关联了里程数 读取里程

                    activity.diaReadMileage();

                }

            }

        }
    }

    /**
     * 接收返回的数据流数据
     *
     */
    public static class receiveDSReceiver extends BroadcastReceiver {
        final DiaReportWithTopoGraghActivity activity;

        public receiveDSReceiver(DiaReportWithTopoGraghActivity activity) {
            this.activity = activity;
        }

        /**
         * Handles a data-stream reply. In mileage mode it fills the mileage definitions and stores
         * value plus unit, for example "12345" and "km" giving "12345km". In sampling mode it
         * stores each sample and returns until sampling has ended; then it stops the timer,
         * aggregates, builds the report rows and closes the wait dialog. Both modes finish by
         * advancing to the next system, unless mileage is followed by sampling.
         */
        @Override
        public void onReceive(Context content, Intent intent) {
            // 解析返回数据
            UIShowData uiShowData = (UIShowData) intent.getExtras().getSerializable(
                    "dsData");
            LogUtil.log("dsPrint", "uiShowData +++ " + uiShowData);
            activity.mUnitConvert = new com.yx.corelib.data.unit.UnitConverter(activity);

            // Definitions are looked up afresh on each reply from ConfigLoader's map, so it must
            // hold the configuration loaded for the current system.
            activity.dslistItems = new ArrayList<>();
            Map<Integer, DataStreamInfo> allDataStreamStringMap = ConfigLoader.getDataStreamMap();
            if (activity.isReadMileData) {
                if (activity.diaReportBean.getMileageDsId() != null) {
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
                    // vecValue holds the IDs from the last diaReadDataStream call. IDs missing
                    // from the map are skipped, which shortens dslistItems and shifts the columns
                    // dealDSList expects.
                    for (String dsId : activity.vecValue) {
                        DataStreamInfo ds = allDataStreamStringMap
                                .get(Integer.parseInt(dsId));
                        if (ds != null) {
                            activity.dslistItems.add(ds);
                        }
                    }
                    activity.dsValueList = new ArrayList<>();
                    activity.transformDS(uiShowData);
                    if (!activity.readDataStreamEnd) {
                        if (activity.saveDSLists == null) {
                            activity.saveDSLists = new ArrayList<>();
                        }
                        activity.saveDSLists.add(activity.dsValueList);
                        activity.beginReadDataStream = true;
                        // Returning here keeps the scan on the same system, so the next sample can
                        // arrive before the stop message ends the window.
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
                // One definition fills the first mileage. Two fill both. Any other count leaves
                // the report's mileage untouched.
                if (activity.dslistItems.size() == 1) {
                    activity.diaReportMessage.setMileage(activity.dslistItems.get(0).getStrValue() + activity.dslistItems.get(0).getStrUnit());
                } else if (activity.dslistItems.size() == 2) {
                    activity.diaReportMessage.setMileage(activity.dslistItems.get(0).getStrValue() + activity.dslistItems.get(0).getStrUnit());
                    activity.diaReportMessage.setSecondMileage(activity.dslistItems.get(1).getStrValue() + activity.dslistItems.get(1).getStrUnit());
                }
            } else {
                // Rows are built only with at least one stored sample and more than one
                // definition. dealDSList indexes past the first entries.
                if (activity.saveDSLists != null && activity.saveDSLists.size() > 0 && (activity.dslistItems.size() > 1)) {
                    // 处理数据流
                    activity.dealDSList();
                }

                if (activity.readDataStreamEnd) {
                    activity.dismissReadDSDialog();
                }
            }

            if (activity.isReadMileData) {// 读取里程的数据流
                if (activity.diaReportBean.getDsList() != null) {
                    activity.showReadDSDialog();
                    activity.sendTimerTask();
                } else {
                    activity.mIsSelfDiagComplete = false;
                    activity.mIsReadDTCorDS = false;
                    activity.currentSys++;
                    activity.sendMsgToHandler(MSG_START_ACTIVE);
                }
            } else {// 读取正常数据流
                activity.mIsSelfDiagComplete = false;
                activity.mIsReadDTCorDS = false;
                activity.currentSys++;
                activity.sendMsgToHandler(MSG_START_ACTIVE);
            }

        }
    }

    /**
     * Loads the screen's XML off the UI thread behind a non-cancelable dialog. It then decides how
     * the scan starts: locally by reading the VIN (or starting directly if the VIN library fails
     * to load), or for a remote session with status 2 by showing an information dialog and, when
     * in control, asking the peer to start with message 34.
     */
    public static class ParseMenuTask extends AsyncTask<String, String, String> {
        final DiaReportWithTopoGraghActivity activity;
        Dialog dialog = null;

        ParseMenuTask(final DiaReportWithTopoGraghActivity activity) {
            this.activity = activity;
        }

        @Override
        protected String doInBackground(String... arg0) {
            // 解析拓扑图XML文件
            activity.parseTopological();
            // 解析诊断报告XML文件(生成扫描项的实体类)
            activity.parseDiareport();
            // The result is unused; the parsed data is stored in the activity's fields for
            // onPostExecute.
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
            if (RemoteMessage.remoteStatus == 0) {
                if (activity.LoadVINSO()){
                    activity.ReadVINInfo();
                }else{
                    // Inside the status 0 branch this check is repeated, so the status-1 path
                    // below is taken only if the remote status changed while the library was
                    // loading.
                    if (RemoteMessage.remoteStatus == 0) {
                        activity.sendMsgToHandler(MSG_START_ACTIVE);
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
            dialog.setCancelable(false);
            dialog.show();
        }

    }

    /*********************** 加载待激活系统的 VCICfg.xml *****************************/
    public static class ParsehandleActiveSystemTask extends AsyncTask<String, String, String> {
        /**
         * Parses the VCICfg.xml of activePath off the UI thread, then calls handleActiveSystem on
         * the UI thread. handleActiveSystem skips all work if vciCfg is still null.
         */
        final DiaReportWithTopoGraghActivity activity;

        ParsehandleActiveSystemTask(DiaReportWithTopoGraghActivity activity) {
            this.activity = activity;
        }

        @Override
        protected String doInBackground(String... params) {
            Map<String, StrTable> strTable = LocaleStrings
                    .loadTable(activity.activePath + "StrTable.txt");
            VciCfgParser vciParser = new VciCfgParser(strTable);
            // The content read here is written back unchanged after parsing, the same pattern the
            // topology and report parsers use.
            final String szIn = FileUtils.readFile(activity.activePath + "VCICfg.xml");
            activity.vciCfg = vciParser.parse(szIn);
            FileUtils.writeFile(szIn, activity.activePath + "VCICfg.xml");
            return null;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Any PIN dialog still showing is closed before activation begins, so it does not
            // cover the activation dialogs.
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
}
