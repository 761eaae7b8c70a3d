/*
 * Robolectric tests of the whole-vehicle scan of the sample truck on
 * DiaReportWithTopoGraghActivity. startScan reaches the screen through the launcher, the truck
 * menu's row 1 and the confirmed VIN dialog, and awaitScanEnd waits until the report button is
 * enabled and the status line reads scan_finish. The RecordingWebView shadow copies every loadUrl
 * call into the static topology list, which setUp clears, so tests can check the script calls that
 * colour each topology node. Reports are printed through PlateNumberandbuydateDlg, and saved or
 * uploaded through the "Client" script interface of the report page. Tests also read and set the
 * activity's fields directly: listBean, currentSys, mIsSelfDiagComplete and diaReportMessage.
 */
package com.yx.uilib.diagnosis.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yx.corelib.model.UIShowData;
import com.yx.corelib.util.AppConfig;
import com.yx.corelib.util.JsonUtils;
import com.yx.corelib.xml.model.ParamInfo;
import com.yx.hcxr.d60.ATSMainActivity;
import com.yx.hcxr.d60.AppTestSupport;
import com.yx.server.WebServiceStandIn;
import com.yx.uilib.R;
import com.yx.uilib.app.YxApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/** The whole-vehicle scan of the sample truck: EMS with two DTCs, BCM without, ABS silent. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DiaReportTest.RecordingWebView.class)
public class DiaReportTest {
    /**
     * The VIN the sample vehicle reports; it is checked in the dialog, in AppConfig, in the
     * printed report and in the upload.
     */
    private static final String VIN = "LVSHT2A52BB123456";
    /**
     * Static so that the shadow, which Robolectric creates apart from the test instance, can write
     * to it.
     */
    private static final List<String> topology = new ArrayList<>();
    private final YxApplication app = (YxApplication) RuntimeEnvironment.getApplication();

    /** Keeps every call a page gets, as the scan colours the topology page one call at a time. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        @Implementation
        @Override
        protected void loadUrl(String url) {
            // The URL is recorded before the call is passed on, so a call still counts if the base
            // shadow fails on it.
            topology.add(url);
            super.loadUrl(url);
        }
    }

    @Before
    public void setUp() throws Exception {
        topology.clear();
        AppTestSupport.bindServices();
        AppTestSupport.copyVehicle();
        // Every scan test needs a signed-in user with a bound VDI, so that systems can be
        // activated.
        AppTestSupport.bindVdi();
    }

    @After
    public void tearDown() {
        YxApplication.getDataService().disconnectUsb();
        AppConfig.currentUser = null;
        AppConfig.vin = "";
        // isEnterSystem is reset here because tests that open a system's function list set it.
        AppConfig.isEnterSystem = false;
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) throws InterruptedException {
        assertTrue(AppTestSupport.await(() -> shadowOf(from).peekNextStartedActivity() != null));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void tap(Activity a, int position) throws InterruptedException {
        Thread.sleep(600);
        shadowOf((ListView) a.findViewById(R.id.list)).performItemClick(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for a showing dialog that holds the given view and is not the dialog passed as other.
     * With other null, a null latest dialog fails the first comparison, so isShowing is never
     * called on null.
     */
    private static Dialog awaitDialog(int view, Dialog other) throws InterruptedException {
        assertTrue(AppTestSupport.await(() -> ShadowDialog.getLatestDialog() != other
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(view) != null));
        return ShadowDialog.getLatestDialog();
    }

    private static void awaitScanEnd(DiaReportWithTopoGraghActivity report) throws InterruptedException {
        // Both conditions are needed: the status text alone could match before the report button
        // is enabled.
        assertTrue(AppTestSupport.await(() -> report.findViewById(R.id.vehicle_report).isEnabled() && report.getString(R.string.scan_finish)
                .equals(((TextView) report.findViewById(R.id.recording)).getText().toString())));
    }

    /** From the launcher: the truck, its scan entry, the VIN read and confirmed. */
    private DiaReportWithTopoGraghActivity startScan() throws Exception {
        ATSMainActivity home = Robolectric.buildActivity(ATSMainActivity.class).setup().get();
        tap(home, 0);
        Activity truck = next(home, ListMenuActivity.class);
        // The truck menu shows its own VIN dialog. It is dismissed unconfirmed, and the scan
        // screen's dialog must be a new one, not this one.
        Dialog menuVin = awaitDialog(R.id.dlg_no_vin, null);
        menuVin.dismiss();
        tap(truck, 1);
        DiaReportWithTopoGraghActivity report = next(truck, DiaReportWithTopoGraghActivity.class);
        Dialog vin = awaitDialog(R.id.dlg_no_vin, menuVin);
        // trim() lets the prefilled text carry surrounding whitespace and still match.
        assertEquals(VIN, ((EditText) vin.findViewById(R.id.dlg_edit)).getText().toString().trim());
        // Confirming the VIN starts the scan, which runs on after this method returns.
        vin.findViewById(R.id.dlg_yes).performClick();
        return report;
    }

    private DiaReportWithTopoGraghActivity scan() throws Exception {
        DiaReportWithTopoGraghActivity report = startScan();
        awaitScanEnd(report);
        return report;
    }

    /** The report as the screen shows it, after the plate number and purchase date are entered. */
    private static String printReport(DiaReportWithTopoGraghActivity report) throws Exception {
        // The report button starts the plate-and-date screen for a result; that screen is built
        // from the started intent and filled in by hand.
        report.findViewById(R.id.vehicle_report).performClick();
        Intent ask = shadowOf(report).getNextStartedActivityForResult().intent;
        PlateNumberandbuydateDlg plate = Robolectric.buildActivity(PlateNumberandbuydateDlg.class, ask).setup().get();
        ((EditText) plate.findViewById(R.id.plate_number)).setText("京A12345");
        ((EditText) plate.findViewById(R.id.buy_date)).setText("2024-05-06");
        plate.findViewById(R.id.button_sure).performClick();
        // The RESULT_OK is delivered back by hand, since no real result comes back; this is what
        // makes the report screen write its file.
        shadowOf(report).receiveResult(ask, Activity.RESULT_OK, null);
        File[] printed = new File(AppConfig.getReportPath()).listFiles();
        // Exactly one file is expected, so the report directory must be empty before the print and
        // hold nothing but this report afterwards.
        assertEquals(1, printed.length);
        assertTrue(printed[0].getName(), printed[0].getName().startsWith("卡车-VIN("));
        return new String(Files.readAllBytes(printed[0].toPath()), StandardCharsets.UTF_8);
    }

    private static void replace(File file, String from, String to) throws Exception {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // Every occurrence of from is replaced, and the file is written back as UTF-8.
        Files.write(file.toPath(), text.replace(from, to).getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void scanEndsWithEachSystemsStateOnListAndTopology() throws Exception {
        DiaReportWithTopoGraghActivity report = scan();
        assertEquals(VIN, AppConfig.vin);
        // Status codes for the four listed systems in order: EMS with DTCs, BCM without, ABS
        // silent, and a fourth system that gets its own code.
        assertEquals(3, report.listBean.get(0).getStatus());
        assertEquals(2, report.listBean.get(1).getStatus());
        assertEquals(4, report.listBean.get(2).getStatus());
        assertEquals(5, report.listBean.get(3).getStatus());
        // Topology colours are sent one script call per node: EMS 1, BCM 2, ABS 0.
        assertTrue(topology.contains("javascript:getColor('EMS',1)"));
        assertTrue(topology.contains("javascript:getColor('BCM',2)"));
        assertTrue(topology.contains("javascript:getColor('ABS',0)"));
        ListView list = (ListView) report.findViewById(R.id.list);
        // The list holds EMS's two DTCs, and the first one is P0100.
        assertEquals(2, list.getCount());
        assertTrue(((TextView) list.getAdapter().getView(0, null, list)).getText().toString().contains("P0100"));
        assertTrue(report.findViewById(R.id.selfdia_clear).isEnabled());
        assertEquals(app.getString(R.string.scan_finish), ((TextView) report.findViewById(R.id.recording)).getText().toString());
        // The user is signed out first, so the printed report must still carry the VIN without
        // one.
        AppConfig.currentUser = null;
        assertTrue(printReport(report).contains(VIN));
    }

    @Test
    public void activationReplyShorterThanItsLengthCountsAsNoAnswer() throws Exception {
        DiaReportWithTopoGraghActivity report = scan();
        // A late activation reply is fed in by hand for the fourth system, with self-diagnosis
        // marked unfinished so the reply is still processed.
        report.currentSys = 3;
        report.mIsSelfDiagComplete = false;
        ParamInfo info = new ParamInfo();
        // The reply's body is shorter than the length it states.
        info.setData("{\"success\":1,\"body\":\"000201\"}");
        UIShowData reply = new UIShowData();
        reply.setVectorValue(new Vector<>(Collections.singletonList(JsonUtils.toJson(info))));
        new UIShowDataListener(report).onUpdateUI(reply);
        shadowOf(Looper.getMainLooper()).idle();
        // The fourth system then gets status 4, the status the silent ABS got above.
        assertEquals(4, report.listBean.get(3).getStatus());
    }

    @Test
    public void clearingThenRescanFindsNoDtcs() throws Exception {
        DiaReportWithTopoGraghActivity report = scan();
        report.findViewById(R.id.selfdia_clear).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.dlg_yes).performClick();
        // After the clear is confirmed, the scan_again prompt is a new dialog; the awaitDialog
        // call tells it apart from the confirm dialog.
        Dialog again = awaitDialog(R.id.dlg_yes, ask);
        assertEquals(app.getString(R.string.scan_again), ((TextView) again.findViewById(R.id.dlg_message)).getText().toString());
        again.findViewById(R.id.dlg_yes).performClick();
        // The report button turns disabled as soon as the rescan starts, before any looper idle.
        assertFalse(report.findViewById(R.id.vehicle_report).isEnabled());
        shadowOf(Looper.getMainLooper()).idle();
        awaitScanEnd(report);
        // Once cleared, EMS gets status 2, the same as BCM without DTCs, the list is empty and the
        // clear button is disabled.
        assertEquals(2, report.listBean.get(0).getStatus());
        assertEquals(0, ((ListView) report.findViewById(R.id.list)).getCount());
        assertFalse(report.findViewById(R.id.selfdia_clear).isEnabled());
    }

    @Test
    public void reportHoldsVehicleAndResultsIsSavedUnderTypedNameAndUploaded() throws Exception {
        WebServiceStandIn server = new WebServiceStandIn(0);
        server.start();
        try {
            AppConfig.REPORT_UPLOAD_URL = server.baseUrl() + "/report";
            DiaReportWithTopoGraghActivity report = scan();
            String html = printReport(report);
            // The printed page must hold the VIN, the typed plate and date, each system's name,
            // both DTCs and the three result marks.
            for (String text : new String[] {VIN, "京A12345", "2024-05-06", "电控系统", "车身控制", "防抱死系统", "胎压监测", "P0100", "P0200", "×", "√", "—"}) {
                assertTrue(text, html.contains(text));
            }

            WebView page = (WebView) report.findViewById(R.id.wb_report);
            DiaReportWithTopoGraghActivity.JavaScriptInterfaceReport client =
                    (DiaReportWithTopoGraghActivity.JavaScriptInterfaceReport) shadowOf(page).getJavascriptInterface("Client");
            // The form JSON stands for what the report page sends through its "Client" interface:
            // plate, date and one result mark and one suggestion per system.
            String form = "{\"carNum\":\"京A12345\",\"buyDate\":\"2024-05-06\",\"otherID\":\"\","
                    + "\"tResults\":[\"×\",\"√\",\"—\",\"—\"],\"sugArr\":[\"\",\"\",\"\",\"\"]}";
            // The button alone writes nothing; the save runs once the form comes back through
            // callAndroid.
            report.findViewById(R.id.report_save).performClick();
            client.callAndroid("report", form);
            Dialog save = ShadowDialog.getLatestDialog();
            EditText name = (EditText) save.findViewById(R.id.dlg_edit);
            // An empty name is refused with the save_filename toast, and the dialog stays, so the
            // same button works a second time.
            name.setText("");
            save.findViewById(R.id.dlg_yes).performClick();
            assertEquals(app.getString(R.string.save_filename), ShadowToast.getTextOfLatestToast());
            name.setText("TruckReport");
            save.findViewById(R.id.dlg_yes).performClick();
            String saved = new String(Files.readAllBytes(new File(AppConfig.getReportPath(), "TruckReport.html").toPath()), StandardCharsets.UTF_8);
            // The saved page holds the typed plate and date, and no text starting "HCXR_VEHICLE_"
            // is left in it.
            assertTrue(saved.contains("京A12345") && saved.contains("2024-05-06") && !saved.contains("HCXR_VEHICLE_"));

            report.findViewById(R.id.report_upload).performClick();
            client.callAndroid("report", form);
            assertTrue(AppTestSupport.await(() -> !server.reports().isEmpty()));
            assertTrue(server.reports().get(0).toString().contains(VIN));
            assertTrue(server.reports().get(0).toString().contains("\"VEHICLEMODEL\":\"卡车\""));
        } finally {
            server.stop();
        }
    }

    @Test
    public void dataStreamsAreSampledForTenSecondsBeforeTheScanGoesOn() throws Exception {
        File truck = new File(AppConfig.getRootPath(), "Truck");
        // The EMS entry gains a data-stream function with stream IDs 1 and 2 and throttle ID 3,
        // and the vehicle gets a value for stream 3 as well.
        replace(new File(truck, "DiaReport.xml"), "menuId=\"EMS\" dtcFunction=\"read_dtc\"",
                "menuId=\"EMS\" dtcFunction=\"read_dtc\" dsFunction=\"read_ds\" dsIDs=\"1,2\" throttleID=\"3\"");
        replace(new File(truck, "Vehicle.txt"), "ds.2=12000", "ds.2=12000\nds.3=2.5");
        DiaReportWithTopoGraghActivity report = startScan();
        TextView recording = (TextView) report.findViewById(R.id.recording);
        // Each round advances the looper clock 200 ms and sleeps 20 ms, so up to 100 rounds cover
        // 20 seconds of looper time, enough for the ten-second sampling.
        for (int i = 0; i < 100 && !report.getString(R.string.scan_finish).equals(recording.getText().toString()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        assertEquals(report.getString(R.string.scan_finish), recording.getText().toString());
        // Only streams 1 and 2 are listed, so the throttle ID 3 does not add an entry.
        assertEquals(2, report.diaReportMessage.getDsList().size());
        assertTrue(printReport(report).contains("km/h"));
        WebServiceStandIn server = new WebServiceStandIn(0);
        server.start();
        try {
            AppConfig.REPORT_UPLOAD_URL = server.baseUrl() + "/report";
            report.findViewById(R.id.report_upload).performClick();
            ((DiaReportWithTopoGraghActivity.JavaScriptInterfaceReport) shadowOf((WebView) report.findViewById(R.id.wb_report))
                    .getJavascriptInterface("Client")).callAndroid("report", "{\"carNum\":\"\",\"buyDate\":\"\",\"otherID\":\"\","
                    + "\"tResults\":[\"×\",\"√\",\"—\",\"—\"],\"sugArr\":[\"\",\"\",\"\",\"\"]}");
            assertTrue(AppTestSupport.await(() -> !server.reports().isEmpty()));
            assertEquals(2, server.reports().get(0).getAsJsonArray("DATASTREAMLIST").size());
        } finally {
            server.stop();
        }
        report.findViewById(R.id.all_car_scan).performClick();
        // After the rescan, the same loop waits for the data-stream list to be set again, and it
        // must again hold two entries.
        for (int i = 0; i < 100 && report.diaReportMessage.getDsList() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        assertEquals(2, report.diaReportMessage.getDsList().size());
    }

    @Test
    public void tappingAScannedSystemOpensItsFunctionList() throws Exception {
        DiaReportWithTopoGraghActivity report = scan();
        WebView topo = (WebView) report.findViewById(R.id.wb_topo);
        ((DiaReportWithTopoGraghActivity.JavaScriptInterface) shadowOf(topo).getJavascriptInterface("Client"))
                .callAndroid("click", "node_ems");
        assertTrue(AppTestSupport.await(() -> shadowOf(report).peekNextStartedActivity() != null));
        ActivityController<FunctionListActivity> functions = Robolectric.buildActivity(FunctionListActivity.class,
                shadowOf(report).getNextStartedActivity()).setup();
        assertTrue(((TextView) functions.get().findViewById(R.id.title_text)).getText().toString().contains("电控系统"));
        // The function list is taken through to destroy, as if the user went back to the scan.
        functions.pause().stop().destroy();

        ListView list = (ListView) report.findViewById(R.id.list);
        // Tapping the first DTC row opens a function list as well.
        list.getAdapter().getView(0, null, list).performClick();
        assertTrue(AppTestSupport.await(() -> shadowOf(report).peekNextStartedActivity() != null));
        Robolectric.buildActivity(FunctionListActivity.class, shadowOf(report).getNextStartedActivity()).setup()
                .pause().stop().destroy();

        // Back on the scan, a rescan reads the DTCs again instead of entering the systems.
        report.findViewById(R.id.all_car_scan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        awaitScanEnd(report);
        // The rescan reads the two DTCs again and starts no screen.
        assertEquals(2, list.getCount());
        assertTrue(shadowOf(report).peekNextStartedActivity() == null);
    }
}
