/*
 * Exercises ECUOnlineDownLoadActivity under Robolectric against a WebServiceStandIn server seeded
 * with three ECU files, two under EMS/EDC17 and one under EMS/MD1, so the root list shows two
 * folders. setUp binds AnalyseService, copies the vehicle data, points AppConfig's service and
 * download URLs at the server, loads the EMS string table and function XML into ConfigLoader, and
 * records any "EcuFile" UI update in functionGot. Each test reaches the screen through
 * openFromFunction and then drives rows, search, download and selection through the small helpers.
 * tearDown stops the server and resets ConfigLoader.
 */
package com.yx.uilib.ecuonlinedownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yx.corelib.core.AnalyseService;
import com.yx.corelib.core.UIUpdateListener;
import com.yx.corelib.model.UIShowData;
import com.yx.corelib.util.AppConfig;
import com.yx.corelib.util.GlobalVars;
import com.yx.corelib.xml.loader.FunctionXmlParser;
import com.yx.corelib.xml.loader.LocaleStrings;
import com.yx.corelib.xml.model.ConfigLoader;
import com.yx.hcxr.d60.AppTestSupport;
import com.yx.server.WebServiceStandIn;
import com.yx.uilib.R;
import com.yx.uilib.diagnosis.activity.FunctionListActivity;
import com.yx.uilib.ecuonlinedownload.bean.ECUFileBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class EcuDownloadTest {
    private WebServiceStandIn server;
    private AnalyseService service;
    /**
     * Holds the retinfo of the last "EcuFile" command sent to the service's listeners; only the
     * selection test reads it, after the activity is destroyed.
     */
    private final AtomicReference<String> functionGot = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        service = AppTestSupport.bindServices();
        File truck = AppTestSupport.copyVehicle();
        server = new WebServiceStandIn(0);
        server.start();
        // Both URLs come from the started server, so start must run before them.
        AppConfig.SERVER_URL = server.serviceUrl();
        AppConfig.ECU_DOWNLOAD_URL = server.baseUrl() + "/ecu/file/";
        // F1 has 3000 bytes, so the download test can check the saved file's length.
        server.addEcuFile("EMS/EDC17", "F1", "EDC17_V1.bin", "1.0", "Engine map", new byte[3000]);
        // F2 has no content; the download test expects this row (child 1 of the EDC17 folder) to
        // end in the failure status.
        server.addEcuFile("EMS/EDC17", "F2", "EDC17_V2.bin", "2.0", "Lost map", null);
        server.addEcuFile("EMS/MD1", "F3", "MD1_V1.bin", "1.0", "Other map", new byte[10]);
        // Reset before loading so tables from an earlier test do not mix with this vehicle's EMS
        // data.
        ConfigLoader.reset();
        ConfigLoader.setStrTable(LocaleStrings.loadTable(truck + "/EMS/StrTable.txt"));
        new FunctionXmlParser(ConfigLoader.getTables()).parse(truck + "/EMS");
        service.addListener(new UIUpdateListener() {
            @Override
            public void UpdateUI(String cmd, String retinfo) {
                if ("EcuFile".equals(cmd)) {
                    functionGot.set(retinfo);
                }
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
        ConfigLoader.reset();
    }

    /** A diagnosis function asks for an ECU file: its function list opens the download screen. */
    private ActivityController<ECUOnlineDownLoadActivity> openFromFunction() throws Exception {
        // The "SystemCaption" extra selects EMS; row 2 of that list is the function whose start
        // intent leads to the download screen, and that intent is reused to build the activity so
        // its extras reach it.
        FunctionListActivity functions = Robolectric.buildActivity(FunctionListActivity.class,
                new Intent().putExtra("SystemCaption", "EMS")).setup().get();
        ListView list = (ListView) functions.findViewById(R.id.list);
        shadowOf(list).performItemClick(2);
        // The start can arrive later than the click, so peek is polled before
        // getNextStartedActivity consumes the intent.
        assertTrue(AppTestSupport.await(() -> shadowOf(functions).peekNextStartedActivity() != null));
        Intent intent = shadowOf(functions).getNextStartedActivity();
        assertEquals(ECUOnlineDownLoadActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ECUOnlineDownLoadActivity.class, intent).setup();
    }

    private static ListView rows(ECUOnlineDownLoadActivity a) {
        return (ListView) a.findViewById(R.id.lv_ecu_download);
    }

    private static String name(ListView list, int i) {
        return ((ECUFileBean) list.getAdapter().getItem(i)).getECUNAME();
    }

    /**
     * True once the list has rows and the first is named first. Row counts alone cannot tell the
     * levels apart, since the root and the EDC17 folder both hold two rows.
     */
    private boolean shows(ECUOnlineDownLoadActivity a, String first) throws InterruptedException {
        return AppTestSupport.await(() -> rows(a) != null && rows(a).getCount() > 0 && first.equals(name(rows(a), 0)));
    }

    /**
     * Clicks the EDC17 folder and waits for its first file. populateItems lays out the row views
     * so getChildAt works in the download and selection steps.
     */
    private ECUOnlineDownLoadActivity openFolder(ECUOnlineDownLoadActivity ecu) throws InterruptedException {
        assertTrue(shows(ecu, "EDC17"));
        shadowOf(rows(ecu)).performItemClick(0);
        assertTrue(shows(ecu, "EDC17_V1.bin"));
        shadowOf(rows(ecu)).populateItems();
        return ecu;
    }

    /**
     * row is a child view index, valid only after populateItems. The await result is not asserted:
     * on timeout the current text is returned and the caller's assertEquals reports the mismatch.
     */
    private static String download(ECUOnlineDownLoadActivity ecu, int row, String until) throws InterruptedException {
        View item = rows(ecu).getChildAt(row);
        item.findViewById(R.id.rl_ecufile_action).performClick();
        TextView state = (TextView) item.findViewById(R.id.tv_ecufile_down_size);
        AppTestSupport.await(() -> until.equals(state.getText().toString()));
        return state.getText().toString();
    }

    private static String dialogMessage() {
        // Runs queued main-thread work so the dialog is showing before its message view is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dlg_message)).getText().toString();
    }

    @Test
    public void browseOpensFoldersFromServerAndBackReturns() throws Exception {
        ECUOnlineDownLoadActivity ecu = openFromFunction().get();
        assertTrue(shows(ecu, "EDC17"));
        assertEquals(2, rows(ecu).getCount());
        openFolder(ecu);
        assertEquals(2, rows(ecu).getCount());
        // The back key leaves the folder and reloads the root, where both folders must be back in
        // their order.
        ecu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shows(ecu, "EDC17"));
        assertEquals("MD1", name(rows(ecu), 1));
    }

    @Test
    public void searchFiltersAndClearingRestores() throws Exception {
        ECUOnlineDownLoadActivity ecu = openFromFunction().get();
        assertTrue(shows(ecu, "EDC17"));
        EditText search = (EditText) ecu.findViewById(R.id.search_et_input);
        // The lower-case query still finds "MD1", so the search compares without case.
        search.setText("md1");
        ecu.findViewById(R.id.search_btn).performClick();
        assertEquals(1, rows(ecu).getCount());
        assertEquals("MD1", name(rows(ecu), 0));
        // The search button is not pressed again: clearing the text alone brings back both root
        // rows.
        search.setText("");
        assertEquals(2, rows(ecu).getCount());
    }

    @Test
    public void downloadReachesDoneAndServerErrorFails() throws Exception {
        ActivityController<ECUOnlineDownLoadActivity> controller = openFromFunction();
        ECUOnlineDownLoadActivity ecu = openFolder(controller.get());
        assertEquals("已获取", download(ecu, 0, "已获取"));
        // The file lands under appRootPath/ECUFile/ plus the folder path used on the server.
        assertEquals(3000, new File(AppConfig.appRootPath + "/ECUFile/EMS/EDC17", "EDC17_V1.bin").length());
        assertEquals("获取失败", download(ecu, 1, "获取失败"));
        // A second activity built from the same intent shows row 0 as already fetched, so the
        // status survives a new activity instance.
        ECUOnlineDownLoadActivity again = openFolder(Robolectric.buildActivity(ECUOnlineDownLoadActivity.class, controller.getIntent()).setup().get());
        TextView state = (TextView) rows(again).getChildAt(0).findViewById(R.id.tv_ecufile_down_size);
        assertEquals("已获取", state.getText().toString());
    }

    @Test
    public void choosingTheDownloadedFileHandsItToTheFunction() throws Exception {
        ActivityController<ECUOnlineDownLoadActivity> controller = openFromFunction();
        ECUOnlineDownLoadActivity ecu = openFolder(controller.get());
        ecu.findViewById(R.id.btn_ok).performClick();
        // With nothing chosen, OK shows the btn_select message.
        assertEquals(ecu.getString(R.string.btn_select), dialogMessage());
        // Row 1 is chosen while not downloaded, so OK shows the download_info message instead of
        // finishing.
        rows(ecu).getChildAt(1).findViewById(R.id.rl_ecufile_top).performClick();
        ecu.findViewById(R.id.btn_ok).performClick();
        assertEquals(ecu.getString(R.string.download_info), dialogMessage());

        // Rows are laid out again before reading child 0.
        shadowOf(rows(ecu)).populateItems();
        download(ecu, 0, "已获取");
        rows(ecu).getChildAt(0).findViewById(R.id.rl_ecufile_top).performClick();
        ecu.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ecu.isFinishing());
        // A chosen, downloaded file finishes the activity and fills GlobalVars.ecuSaveConfigBean
        // with control id "C7" and the file path.
        assertEquals("C7", GlobalVars.ecuSaveConfigBean.getControlid());
        String chosen = GlobalVars.ecuSaveConfigBean.getCcontrotext();
        // Both sides go through File.getPath so the paths compare in the same form.
        assertEquals(new File(AppConfig.appRootPath + "/ECUFile/EMS/EDC17", "EDC17_V1.bin").getPath(), new File(chosen).getPath());
        // The function is only expected to get the path once the controller has been paused,
        // stopped and destroyed.
        controller.pause().stop().destroy();
        assertTrue(AppTestSupport.await(() -> chosen.equals(functionGot.get())));
    }

    @Test
    public void closesWhenOpenedWithoutAStepOrBeforeTheServiceConnects() {
        // There are no assertions: the test passes when setup and destroy finish without throwing,
        // first with no intent extras, then with an empty step while AnalyseService cannot be
        // bound.
        Robolectric.buildActivity(ECUOnlineDownLoadActivity.class).setup().destroy();
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), AnalyseService.class));
        UIShowData step = new UIShowData();
        step.setVectorValue(new Vector<String>());
        Robolectric.buildActivity(ECUOnlineDownLoadActivity.class, new Intent().putExtra("UIShowData", step)).setup().destroy();
    }
}
