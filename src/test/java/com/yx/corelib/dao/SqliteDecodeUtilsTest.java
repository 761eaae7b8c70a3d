/*
 * Tests SqliteDecodeUtils in two ways: reading trouble-code rows from a SQLite library file under
 * the app root, and uploading queued trouble-code feedback to a local web service. Each test runs
 * against a fresh temporary root and a server on a free port, both set in AppConfig before the
 * test. Reads are checked before and after the library file exists. Uploads are checked for
 * reaching the server exactly once, even when the upload is triggered more than once.
 */
package com.yx.corelib.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonObject;
import com.yx.corelib.jsonbean.UserInfo;
import com.yx.corelib.util.AppConfig;
import com.yx.corelib.util.AppContextHolder;
import com.yx.hcxr.d60.AppTestSupport;
import com.yx.server.WebServiceStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Robolectric supplies the Application, the SQLite engine and the context that the DAO code needs.
 */
@RunWith(RobolectricTestRunner.class)
public class SqliteDecodeUtilsTest {
    /**
     * Gives each test its own empty directory, which becomes AppConfig.appRootPath, so library
     * files and queued records never carry over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Created fresh in setUp and stopped in tearDown, so each test counts only the uploads that it
     * caused itself.
     */
    private WebServiceStandIn server;

    @Before
    public void setUp() throws Exception {
        // The context holder must be set before any DAO runs, because UpdateDTCJSONDao and
        // SqliteDecodeUtils reach the database through it.
        AppContextHolder.init(app);
        AppConfig.appRootPath = tmp.getRoot().getPath();
        // Port 0 lets the system choose a free port, and serviceUrl() then reports the address
        // that was actually bound.
        server = new WebServiceStandIn(0);
        server.start();
        AppConfig.SERVER_URL = server.serviceUrl();
    }

    @After
    public void tearDown() {
        server.stop();
        // currentUser is static, so clearing it keeps the user set by the upload test from leaking
        // into later tests.
        AppConfig.currentUser = null;
    }

    @Test
    public void readsDtcFromLibrary() throws Exception {
        SqliteDecodeUtils utils = new SqliteDecodeUtils();
        // With no dtclib.db under the root yet, readData is expected to throw a RuntimeException
        // rather than return an empty list.
        try {
            utils.readData("P0100");
            fail("no library");
        } catch (RuntimeException expected) {
        }
        // The library is looked up at a fixed relative path under AppConfig.appRootPath:
        // SystemResource/CommDTC/dtclib.db.
        File lib = new File(tmp.getRoot(), "SystemResource/CommDTC/dtclib.db");
        lib.getParentFile().mkdirs();
        // Removes any leftover file so openOrCreateDatabase starts from an empty database.
        lib.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(lib, null);
        db.execSQL("create table ECU_TB(id integer primary key, EcuModel text, EngineBrand text)");
        db.execSQL("create table DTC_TB(UUID text, DtcId text, DtcDescription text, DtcCauseError text, DtcSolution text, EcuId integer)");
        db.execSQL("insert into ECU_TB values(1, 'EDC17', 'Weichai')");
        db.execSQL("insert into DTC_TB values('u1', 'P0100', 'MAF circuit', 'Open wire', 'Check harness', 1)");
        // EcuId 9 has no matching ECU_TB row, so this code comes back without an ECU model, as the
        // null checked below shows.
        db.execSQL("insert into DTC_TB values('u2', 'P0200', 'Injector circuit', 'Short', 'Replace injector', 9)");
        // The test closes its own connection so that the later isOpen check sees only handles left
        // by readData.
        db.close();

        List<CommDTCBean> rows = utils.readData("P0100");
        // Only the row whose DtcId matches is returned; the P0200 row is filtered out.
        assertEquals(1, rows.size());
        CommDTCBean row = rows.get(0);
        assertEquals("MAF circuit", row.getDtcDescription());
        assertEquals("Open wire", row.getDtcCauseError());
        assertEquals("Check harness", row.getDtcSolution());
        assertEquals("EDC17", row.getEcuModel());
        // readData must release the library file after each query; a handle left open would make
        // this assertion fail.
        assertFalse(AppTestSupport.isOpen(lib));
        // A row that joins to no ECU still comes back, with its ECU model set to null.
        assertNull(utils.readData("P0200").get(0).getEcuModel());
        // A code that is not in the table gives an empty list, not null and not an exception.
        assertTrue(utils.readData("U0001").isEmpty());
    }

    @Test
    public void queuedFeedbackIsUploadedOnce() throws Exception {
        UserInfo user = new UserInfo();
        user.setUSERID("1001");
        AppConfig.currentUser = user;
        AppConfig.clientType = "D60-Android";
        SqliteDecodeUtils utils = new SqliteDecodeUtils();
        // Queues one record that holds both codes and the system caption; the updateDTCGOOD call
        // below queues a second record.
        utils.updateDTCCmp(Arrays.asList("P0100", "P0200"), "Engine EMS");
        utils.updateDTCGOOD("3", "Engine EMS");
        // Both records wait in the local queue until an upload runs.
        assertEquals(2, new UpdateDTCJSONDao(app).queryCanSendData().size());

        // Calling the upload twice in a row must not send either record twice, as the count of 2
        // at the server shows.
        utils.uploadDtcCmpData();
        utils.uploadDtcCmpData();
        // Polls for up to 10 seconds, every 20 ms, until the queue is empty, because the upload
        // finishes in the background.
        long end = System.currentTimeMillis() + 10000;
        while (!new UpdateDTCJSONDao(app).queryCanSendData().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Gives any duplicate send from the second call time to arrive before the server's records
        // are counted.
        Thread.sleep(200);
        assertTrue(new UpdateDTCJSONDao(app).queryCanSendData().isEmpty());
        assertEquals(2, server.dtcRecords().size());
        JsonObject cmp = server.dtcRecords().get(0);
        // The space in the caption "Engine EMS" reaches the server as '+', the way form encoding
        // writes a space.
        assertEquals("Engine+EMS", cmp.getAsJsonObject("DTCINFOS").get("SYSTEMCAPTION").getAsString());
        assertEquals("P0200", cmp.getAsJsonObject("DTCINFOS").getAsJsonArray("dtcId").get(1).getAsString());
        // The second record is the DTCGOOD one; its position value "3" arrives as text, together
        // with the current user's id.
        assertEquals("3", server.dtcRecords().get(1).getAsJsonObject("DTCGOOD").get("dtcPsition").getAsString());
        assertEquals("1001", server.dtcRecords().get(1).getAsJsonObject("USERINFO").get("USERID").getAsString());

        // Once the queue is empty, a further upload sends nothing, so the server still holds 2
        // records.
        utils.uploadDtcCmpData();
        Thread.sleep(200);
        assertEquals(2, server.dtcRecords().size());
    }
}
