/*
 * Tests the loaders for the diagnosis files of the sample Truck vehicle kept under
 * src/test/resources: the menu, VCI activation, function steps, diagnosis report and string
 * tables. It also tests how a hex-encoded DTC reply becomes Dtc items, how units convert between
 * metric and imperial, and how a DTC record is written back as XML. Captions are resolved through
 * StrTable maps, and the active language decides which column is shown. LocaleStrings and
 * ConfigLoader keep static state, so each test resets both afterwards.
 */
package com.yx.corelib.xml.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.yx.corelib.data.DtcDataParser;
import com.yx.corelib.data.unit.UnitConverter;
import com.yx.corelib.model.DataStreamInfo;
import com.yx.corelib.model.Dtc;
import com.yx.corelib.model.UIShowData;
import com.yx.corelib.protocol.unit.UnitData;
import com.yx.corelib.util.FileUtils;
import com.yx.corelib.util.JsonUtils;
import com.yx.corelib.xml.function.CallProtocolStep;
import com.yx.corelib.xml.function.CloseStep;
import com.yx.corelib.xml.function.DlgStep;
import com.yx.corelib.xml.function.FunctionUnit;
import com.yx.corelib.xml.function.UpdateUIStep;
import com.yx.corelib.xml.model.ConfigLoader;
import com.yx.corelib.xml.model.DiaReportBean;
import com.yx.corelib.xml.model.Menu;
import com.yx.corelib.xml.model.ParamInfo;
import com.yx.corelib.xml.model.StrTable;
import com.yx.corelib.xml.model.VciConfig;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

@RunWith(RobolectricTestRunner.class)
public class DiagnosisFilesTest {
    /**
     * Absolute path with a trailing slash, so file names inside the vehicle folder can be appended
     * directly.
     */
    static final String TRUCK = new File("src/test/resources/diagnosis/Truck").getAbsolutePath() + "/";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void reset() {
        // Puts back the default Simplified Chinese language and clears ConfigLoader's tables and
        // maps, so the next test starts from the same static state.
        LocaleStrings.setLanguage(Locale.SIMPLIFIED_CHINESE.toString());
        ConfigLoader.reset();
    }

    @Test
    public void menuXmlParsesIntoLocalizedTree() {
        Map<String, StrTable> table = LocaleStrings.loadTable(TRUCK + "StrTable.txt");
        // Menu captions are looked up in the table, so under the default Chinese language the root
        // reads as Chinese.
        Menu root = new MenuParser(table).parse(FileUtils.readFile(TRUCK + "Menu.xml"));
        assertEquals("卡车", root.getCaption());
        assertTrue(root.isChildrenSelected());
        assertEquals("Truck/", root.getVinPath());
        // The root has three submenus, and its children list matches them in order.
        assertEquals(3, root.getSubMenus().size());
        Menu engine = root.getChildren().get(0);
        assertEquals("发动机", engine.getCaption());
        // A menu without a permission attribute has a null permission rather than an empty string.
        assertNull(engine.getPermission());
        // The second submenu under the engine menu is a system entry; its path is "ABS/" and it
        // has no child menus.
        Menu ems = engine.getSubMenus().get(1);
        assertEquals("system", ems.getType());
        assertEquals("ABS/", ems.getPath());
        assertTrue(ems.getChildren().isEmpty());
        Menu body = root.getChildren().get(1);
        // Permissions are kept as the raw attribute text, here "5" for diagnosis and "12" for
        // vehicle.
        assertEquals("5", body.getPermission());
        assertEquals("12", body.getVehiclePermission());

        // Changing the language affects every later parse, so the same table now gives the English
        // caption.
        LocaleStrings.setLanguage(Locale.ENGLISH.toString());
        assertEquals("Body", new MenuParser(table).parse(FileUtils.readFile(TRUCK + "Menu.xml")).getChildren().get(1).getCaption());
        // Text read from a file that does not exist parses to a null menu.
        assertNull(new MenuParser(table).parse(FileUtils.readFile(TRUCK + "none.xml")));
    }

    @Test
    public void vciCfgParsesActivation() {
        // Parses the VCI configuration of the EMS system, using the vehicle's top-level string
        // table.
        VciConfig cfg = new VciCfgParser(LocaleStrings.loadTable(TRUCK + "StrTable.txt"))
                .parse(FileUtils.readFile(TRUCK + "EMS/VCICfg.xml"));
        assertFalse(cfg.silentActive);
        assertTrue(cfg.getActiveConfig().isNewActive());
        // Two active functions are listed, in file order; the first is single-activate and the
        // second is not.
        assertEquals(2, cfg.getActiveFunctions().size());
        FunctionUnit first = cfg.getActiveFunctions().get(0);
        assertEquals("act_can", first.getStrId());
        // A function that names no file gets an empty file path, not null.
        assertEquals("", first.getEcuActivate().getFilePath());
        assertEquals("idle_ems", first.getEcuActivate().getIdleFunction());
        assertEquals("0x0010", first.getEcuActivate().getStrNode());
        assertTrue(first.getEcuActivate().isSingeActivate());
        assertFalse(cfg.getActiveFunctions().get(1).getEcuActivate().isSingeActivate());
        assertEquals("enter_ems", cfg.getEnterFunction().getStrId());
        // A config without an identify function leaves that field null.
        assertNull(cfg.getIdentifyFunction());
        // Functions referenced by the activation are also kept in the function map under their
        // ids; idle_ems starts with a protocol call to idle_ems.
        assertEquals("idle_ems", ((CallProtocolStep) cfg.getFunctionMap().get("idle_ems").getMapSteps().get(0)).getFunction());
        // A null table together with empty text gives a null config.
        assertNull(new VciCfgParser(null).parse(""));
    }

    @Test
    public void functionXmlRegistersUnitsWithStepsInOrder() {
        Map<String, StrTable> table = LocaleStrings.loadTable(TRUCK + "EMS/StrTable.txt");
        // The parser registers units into ConfigLoader, so the string table and the function map
        // must be set up before parse runs.
        ConfigLoader.setStrTables(table);
        ConfigLoader.initFunctionMap();
        // Takes the system directory rather than a single file.
        new FunctionXmlParser(table).parse(TRUCK + "EMS");
        FunctionUnit unit = ConfigLoader.getFunctionUnit("read_dtc");
        assertEquals("读故障码", unit.getCaption());
        // The four steps of read_dtc stay in file order: wait dialog, protocol call, close, then
        // UI update.
        assertEquals(4, unit.getMapSteps().size());
        DlgStep dlg = (DlgStep) unit.getMapSteps().get(0);
        assertEquals("请稍候", dlg.getNote());
        assertEquals("WaitDlg", dlg.getStepLabel());
        CallProtocolStep call = (CallProtocolStep) unit.getMapSteps().get(1);
        assertEquals("Car_RDDTC", call.getFunction());
        assertEquals("all", call.getParamInfo().get(0).getValue());
        // The close step refers to the dialog by the same label that the dialog step defines.
        assertEquals("WaitDlg", ((CloseStep) unit.getMapSteps().get(2)).getUseLabel());
        // The fourth step has step type 8 and is an UpdateUIStep that refers to the FaultCode
        // label.
        assertEquals(8, unit.getMapSteps().get(3).getStepType());
        assertEquals("FaultCode", ((UpdateUIStep) unit.getMapSteps().get(3)).getUseLabel());

        assertEquals("%.1f", ConfigLoader.getValueFormat());
        // Both the data-stream list and the data-stream data come out in file order, with ids 1, 2
        // and 3.
        assertEquals(Arrays.asList("1", "2", "3"), Arrays.asList(ConfigLoader.getDataStreamList().get(0).getStrID(),
                ConfigLoader.getDataStreamList().get(1).getStrID(), ConfigLoader.getDataStreamData().get(2).getStrID()));
        // The data-stream map is keyed by the numeric stream id.
        DataStreamInfo mileage = ConfigLoader.getDataStreamMap().get(2);
        assertEquals(7, mileage.getStrReferenceID());
        assertTrue(mileage.isBNumericTypes());
        // A stream with no reference id gets -1.
        assertEquals(-1, ConfigLoader.getDataStreamMap().get(1).getStrReferenceID());

        // reset() clears the registered units and the data-stream map together.
        ConfigLoader.reset();
        assertNull(ConfigLoader.getFunctionUnit("read_dtc"));
        assertTrue(ConfigLoader.getDataStreamMap().isEmpty());
    }

    @Test
    public void diaReportXmlListsSystemsToScan() {
        List<DiaReportBean> list = new DiaReportParser(LocaleStrings.loadTable(TRUCK + "StrTable.txt"))
                .parse(FileUtils.readFile(TRUCK + "DiaReport.xml")).getDiaReportList();
        // Four systems are listed, in file order; the first is EMS, with a DTC function of
        // read_dtc.
        assertEquals(4, list.size());
        DiaReportBean ems = list.get(0);
        assertEquals("电控系统", ems.getSystemName());
        assertEquals("EMS", ems.getSystemId());
        assertEquals("EMS", ems.getMenuID());
        assertEquals("read_dtc", ems.getDtcConfig().get("function"));
        DiaReportBean bcm = list.get(1);
        // A system that declares no data streams and no DTC config gets null for both, not empty
        // collections.
        assertNull(bcm.getDsList());
        assertNull(bcm.getDtcConfig());
        // Null input gives a report whose list is empty, not null.
        assertTrue(new DiaReportParser(null).parse(null).getDiaReportList().isEmpty());
    }

    /**
     * Builds a successful reply body: a 4-digit hex byte count followed by two hex digits per
     * UTF-8 byte, so "AB" becomes "0002" + "4142".
     */
    static String reply(String payload) {
        byte[] p = payload.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        StringBuilder hex = new StringBuilder(String.format("%04x", p.length));
        for (byte b : p) {
            hex.append(String.format("%02x", b));
        }
        return "{\"success\":1,\"body\":\"" + hex + "\"}";
    }

    @Test
    public void dtcReplyBecomesDtcItemsAndUnitsConvert() {
        ConfigLoader.setStrTable(LocaleStrings.loadTable(TRUCK + "EMS/StrTable.txt"));
        ParamInfo info = new ParamInfo();
        // Records are separated by ';' and fields by ','; the second record leaves its second and
        // last fields empty.
        info.setData(reply("P0100,0x2001,0x3001,2026-12-01;U0001,,0x3001,"));
        ParamInfo failed = new ParamInfo();
        // A reply with success 0 adds no items, so the two items below both come from the first
        // reply.
        failed.setData("{\"success\":0,\"body\":\"0003414243\"}");
        UIShowData show = new UIShowData();
        // The parser takes each reply as the JSON of a ParamInfo held in the UIShowData vector.
        show.setVectorValue(new Vector<>(Arrays.asList(JsonUtils.toJson(info), JsonUtils.toJson(failed))));
        List<Object> items = new ArrayList<>();
        DtcDataParser.parse(show, items, RuntimeEnvironment.getApplication());
        assertEquals(2, items.size());
        Dtc first = (Dtc) items.get(0);
        assertEquals("P0100", first.getFaultCode());
        // The description and the status text come from the EMS string table loaded above.
        assertEquals("进气流量传感器故障", first.getDescription());
        assertEquals("当前", first.getStatus());
        assertEquals("2026-12-01", first.getDtcTime());
        // The U0001 record has an empty second field and gets an empty description.
        assertEquals("", ((Dtc) items.get(1)).getDescription());

        UnitData d = new UnitData();
        d.setUnit("km/h");
        d.setValue("100");
        // Under the default metric setting the value is left as it is.
        new UnitConverter(RuntimeEnvironment.getApplication()).convert(d);
        assertEquals("100", d.getValue());
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("unit", "imperial").commit();
        // A new converter is built after the preference change, and that converter gives the
        // imperial results.
        UnitConverter imperial = new UnitConverter(RuntimeEnvironment.getApplication());
        imperial.convert(d);
        // 100 km/h × 0.621371 = 62.1371, shown to two decimals as 62.14, and the unit becomes mph.
        assertEquals("62.14", d.getValue());
        assertEquals("mph", d.getUnit());
        d.setUnit("℃");
        d.setValue("100");
        imperial.convert(d);
        // 100 × 9/5 + 32 = 212, written without decimals.
        assertEquals("212", d.getValue());
        d.setValue("n/a");
        imperial.convert(d);
        // A value that is not a number is kept unchanged rather than throwing.
        assertEquals("n/a", d.getValue());
        new com.yx.corelib.protocol.unit.UnitConverter(false).convert(d);
        // After the protocol-side converter built with false has run, the unit reads as ℉.
        assertEquals("℉", d.getUnit());
    }

    @Test
    public void dtcRecordWritesAndReadsBack() throws Exception {
        Dtc dtc = new Dtc();
        dtc.setFaultCode("P0100");
        // The angle brackets and quotes test that attribute values are escaped.
        dtc.setDescription("MAF <circuit> \"high\"");
        File out = new File(tmp.getRoot(), "rec/dtc_01.xml");
        // The parent folder "rec" does not exist yet; the writer is expected to create it.
        XmlFileWriter.writeDtcRecord(new ArrayList<Object>(Arrays.asList(dtc)), out.getPath(), "Truck>EMS", "VIN123");
        // A standard DOM parse proves that the output is well-formed XML and that the escaped text
        // reads back unchanged.
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(out).getDocumentElement();
        assertEquals("DTC_RECORD", root.getNodeName());
        assertEquals("Truck>EMS", root.getAttribute("header"));
        Element item = (Element) root.getElementsByTagName("item").item(0);
        assertEquals("P0100", item.getAttribute("faultCode"));
        assertEquals("MAF <circuit> \"high\"", item.getAttribute("description"));
        // Fields that were never set, such as status, are left out instead of being written as
        // empty attributes.
        assertFalse(item.hasAttribute("status"));
    }
}
