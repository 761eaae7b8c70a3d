/*
 * Robolectric tests for AnalyseService against the sample diagnosis tree under
 * src/test/resources/diagnosis/Truck. Each test copies and loads a protocol library with
 * LoadSoFileUtil and runs functions taken from the EMS XML or built by hand. It then checks what
 * reaches the listeners, the broadcasts or the readiness flag. Setup binds a fresh service and
 * loads the EMS string table and functions into ConfigLoader's static state. Teardown closes the
 * native library and clears that state, so tests do not see each other's functions.
 */
package com.yx.corelib.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.yx.corelib.data.DtcDataParser;
import com.yx.corelib.model.Dtc;
import com.yx.corelib.model.UIReturnData;
import com.yx.corelib.model.UIShowData;
import com.yx.corelib.util.AppConfig;
import com.yx.corelib.util.FileUtils;
import com.yx.corelib.xml.function.CallProtocolStep;
import com.yx.corelib.xml.function.FunctionStep;
import com.yx.corelib.xml.function.FunctionUnit;
import com.yx.corelib.xml.function.UpdateUIStep;
import com.yx.corelib.xml.loader.FunctionXmlParser;
import com.yx.corelib.xml.loader.LocaleStrings;
import com.yx.corelib.xml.loader.VciCfgParser;
import com.yx.corelib.xml.model.ConfigLoader;
import com.yx.corelib.xml.model.ParamInfo;
import com.yx.corelib.xml.model.VciConfig;
import com.yx.uilib.utils.LoadSoFileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class AnalyseServiceTest {
    /**
     * Absolute path ending in "/", resolved from the working directory the tests run in.
     */
    static final String TRUCK = new File("src/test/resources/diagnosis/Truck").getAbsolutePath() + "/";
    private final Application app = RuntimeEnvironment.getApplication();
    private AnalyseService service;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void bind() {
        // The service is created through Robolectric and taken from its binder, the way a bound
        // client would get it.
        service = ((AnalyseService.MsgBinder) Robolectric.buildService(AnalyseService.class).create().get()
                .onBind(new Intent())).getService();
        ConfigLoader.setStrTable(LocaleStrings.loadTable(TRUCK + "EMS/StrTable.txt"));
        // Parses the EMS function XML into ConfigLoader's tables, which getFunctionUnit reads from
        // in the tests.
        new FunctionXmlParser(ConfigLoader.getTables()).parse(TRUCK + "EMS");
    }

    @After
    public void close() {
        ProtocolJNI.close();
        ConfigLoader.reset();
        // Reset because scanRepliesGoOutAsReportBroadcasts sets this static flag.
        AppConfig.isReadingData = false;
    }

    /**
     * Polls for up to ten seconds and idles the main looper so callbacks posted there run. Returns
     * null on timeout.
     */
    static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return ref.get();
    }

    private boolean load(String dir) {
        // Every library is copied to the same name in the files folder, so a later load replaces
        // the earlier one. A missing source makes load return false.
        return new LoadSoFileUtil(app, TRUCK + dir, app.getFilesDir().getPath(), "libprotocol.so").load();
    }

    @Test
    public void readDtcFunctionDeliversTheVehiclesCodes() throws Exception {
        assertTrue(load("EMS"));
        final AtomicReference<UIShowData> shown = new AtomicReference<>();
        final AtomicReference<String> cmd = new AtomicReference<>();
        service.addListener(new UIUpdateListener() {
            @Override
            public void onUpdateUI(UIShowData showData) {
                shown.set(showData);
            }

            @Override
            public void UpdateUI(String c, String retinfo) {
                cmd.set(c);
            }
        });
        service.executeFunction(ConfigLoader.getFunctionUnit("read_dtc"));
        UIShowData data = await(shown);
        // The listener receives the FaultCode command as well as the data, which DtcDataParser
        // turns into two Dtc entries.
        assertEquals("FaultCode", cmd.get());
        List<Object> dtcs = new ArrayList<>();
        DtcDataParser.parse(data, dtcs, app);
        assertEquals(2, dtcs.size());
        assertEquals("P0100", ((Dtc) dtcs.get(0)).getFaultCode());
        assertEquals("进气流量传感器故障", ((Dtc) dtcs.get(1)).getDescription());
        assertTrue(service.isReady());
    }

    @Test
    public void scanRepliesGoOutAsReportBroadcasts() throws Exception {
        assertTrue(load("EMS"));
        // With the reading flag set, scan results go out as broadcasts; the test takes the most
        // recent one it finds.
        AppConfig.isReadingData = true;
        service.executeFunction(ConfigLoader.getFunctionUnit("read_ds"));
        AtomicReference<Intent> sent = new AtomicReference<>();
        long end = System.currentTimeMillis() + 10000;
        while (sent.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            List<Intent> b = shadowOf(app).getBroadcastIntents();
            if (!b.isEmpty()) {
                sent.set(b.get(b.size() - 1));
            }
            Thread.sleep(5);
        }
        assertEquals(AnalyseService.ACTION_DS, sent.get().getAction());
        UIShowData ds = (UIShowData) sent.get().getSerializableExtra("dsData");
        // The data stream arrives as JSON text in the first vector value.
        assertTrue(ds.getVectorValue().get(0).contains("\"label\":\"DataStream\""));
    }

    @Test
    public void activationReportsToListenersAndAllBinderNamesWork() throws Exception {
        // The VCI configuration is parsed straight from the file, with null passed to the parser.
        VciConfig cfg = new VciCfgParser(null).parse(FileUtils.readFile(TRUCK + "EMS/VCICfg.xml"));
        final AtomicReference<UIShowData> result = new AtomicReference<>();
        final Handler handler = new Handler(Looper.getMainLooper());
        // Active-function results are delivered through this main-looper handler, which await
        // drives by idling that looper.
        service.setHandlerAccess(new AnalyseService.IHandlerAccess() {
            @Override
            public Handler getHandler() {
                return handler;
            }
        });
        service.addListener(new UIUpdateListener() {
            @Override
            public void onUpdateUI(UIShowData showData) {
                result.set(showData);
            }
        });
        assertTrue(load("EMS"));
        // After the idle function the service reports ready; running an active function clears
        // that until it ends.
        service.runIdleFunction(cfg.getFunctionMap().get("idle_ems"));
        assertTrue(service.isReady());
        service.runActiveFunction(cfg.getActiveFunctions().get(0));
        assertFalse(service.isReady());
        assertEquals(Arrays.asList("true", "0", "act_can", "0"), await(result).getVectorValue());

        result.set(null);
        // The ABS library is loaded in place of the EMS one before the second active function, and
        // that function reports "false".
        assertTrue(load("ABS"));
        service.runActiveFunction(cfg.getActiveFunctions().get(1));
        assertEquals("false", await(result).getVectorValue().get(0));
        // No "none" folder exists, so the copy fails and load returns false.
        assertFalse(load("none"));

        android.os.IBinder binder = Robolectric.buildService(AnalyseService.class).create().get().onBind(new Intent());
        assertNotNull(((AnalyseService.LocalBinder) binder).getService());
        // The same binder object casts to all three binder types, and each one returns the
        // service.
        assertNotNull(((AnalyseBinder) binder).getService());
        assertNotNull(((ServiceBinder) binder).getService());
    }

    @Test
    public void protocolStepTakesTheAnswerAScreenReturns() throws Exception {
        // A folder holding only Vehicle.txt and the EMS library; its EMS path is passed to
        // ProtocolJNI.load as the source folder.
        File copy = tmp.newFolder("Truck");
        Files.copy(new File(TRUCK + "Vehicle.txt").toPath(), new File(copy, "Vehicle.txt").toPath());
        assertTrue(new File(copy, "EMS").mkdir());
        Files.copy(new File(TRUCK + "EMS/libprotocol.so").toPath(), new File(copy, "EMS/libprotocol.so").toPath());
        assertTrue(new LoadSoFileUtil(app, copy + "/EMS", app.getFilesDir().getPath(), "libprotocol.so").load());
        FunctionUnit clear = new FunctionUnit();
        // A TreeMap keeps step 0, the protocol call, before step 1, the UI update that uses the
        // call's "Clear" label.
        TreeMap<Integer, FunctionStep> steps = new TreeMap<>();
        CallProtocolStep call = new CallProtocolStep();
        call.setStepLabel("Clear");
        call.setFunction("Car_CLDTC");
        ParamInfo p = new ParamInfo();
        // This parameter's type and label are the ones the screen's return data below must match.
        p.setType(2);
        p.setLabel("self_clear_DTC");
        call.setParamInfo(new ArrayList<>(Arrays.asList(p)));
        steps.put(0, call);
        UpdateUIStep update = new UpdateUIStep();
        update.setUseLabel("Clear");
        steps.put(1, update);
        clear.setMapSteps(steps);
        final AtomicReference<String> reply = new AtomicReference<>();
        service.addListener(new UiUpdateListener() {
            @Override
            public void UpdateUI(String cmd, String retinfo) {
                reply.set(retinfo);
            }
        });
        service.executeFunction(clear);
        Thread.sleep(50);
        // After 50 ms there is still no reply, because the step is waiting for the screen's
        // answer, and the library stays loaded.
        assertNull(reply.get());
        assertFalse(service.IsUnLoad());
        UIReturnData data = new UIReturnData();
        data.setType(2);
        data.setLabel("self_clear_DTC");
        data.setVectorValue(new Vector<>(Arrays.asList("EMS", ",", "ABS")));
        // Return data with the same type and label as the step's parameter lets the waiting
        // protocol call continue.
        service.getReturnDataHandler().sendReturnData(data);
        // String.format("%04x", 5) gives "0005", which comes right before the checked hex text in
        // the reply.
        assertTrue(await(reply).contains(String.format("%04x", 5) + "4641494c45"));
        assertTrue(ProtocolJNI.call("Car_RDDTC", new ArrayList<String>()).endsWith("\"0000\"}"));
    }
}
