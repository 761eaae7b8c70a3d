package com.yx.uilib.systemsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yx.corelib.db.UserInfoImpl;
import com.yx.corelib.ftdi.FT_Device;
import com.yx.corelib.jsonbean.UserInfo;
import com.yx.corelib.log.DiagnosisLogger;
import com.yx.corelib.util.AppConfig;
import com.yx.corelib.util.FileUtils;
import com.yx.hcxr.d60.ATSMainActivity;
import com.yx.hcxr.d60.AppTestSupport;
import com.yx.server.WebServiceStandIn;
import com.yx.uilib.R;
import com.yx.uilib.app.AboutActivity;
import com.yx.uilib.app.UploadLogActivity;
import com.yx.uilib.app.YxApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class SystemSettingsTest {
    /**
     * The cast to YxApplication fails with ClassCastException unless the test manifest names that
     * application class.
     */
    private final YxApplication app = (YxApplication) RuntimeEnvironment.getApplication();
    private WebServiceStandIn server;
    private String userId;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.bindServices();
        // Port 0 lets the OS choose a free port, so the URLs below must be read from the server
        // after it starts.
        server = new WebServiceStandIn(0);
        server.start();
        AppConfig.SERVER_URL = server.serviceUrl();
        AppConfig.CASE_UPLOAD_URL = server.baseUrl() + "/HCManageWeb/faultCase/clientIndex";
        server.addAccount("13800000001", "pw");
        // addAccount assigns the USERID itself, so the id is read back rather than chosen here.
        userId = server.account("13800000001").get("USERID").getAsString();
        UserInfo user = new UserInfo();
        user.setUSERID(userId);
        new UserInfoImpl(app).insert(user);
        // The current user's id must be the server account's id, because the server refuses a VDI
        // binding or log upload whose USERID matches no account.
        AppConfig.currentUser = user;
    }

    @After
    public void tearDown() {
        // AppConfig fields are static and live on across tests in the JVM, so a vdiSn set by one
        // test would change the first step of the bind test.
        server.stop();
        YxApplication.getDataService().disconnectUsb();
        AppConfig.currentUser = null;
        AppConfig.vdiSn = null;
        AppConfig.vdiChip = null;
    }

    /**
     * Takes the intent the last click started, checks its target class, then builds that activity
     * from the same intent through its whole lifecycle. If no activity was started, the intent is
     * null and this throws.
     */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void bindVdiRecordsBindingAndEmptyCompanyIsRefused() throws Exception {
        YxApplication.getDataService().connectUsb(new FT_Device());
        ATSMainActivity home = Robolectric.buildActivity(ATSMainActivity.class).setup().get();
        home.findViewById(R.id.home_bind_vdi).performClick();
        next(home, BindVdiActivity.class).findViewById(R.id.bind_vdi_ok).performClick();
        assertEquals(app.getString(R.string.no_get_vdi_sn), ShadowToast.getTextOfLatestToast());

        // Setting these statics plays the part of the VDI reporting its serial and chip id.
        AppConfig.vdiSn = "VDI0001";
        AppConfig.vdiChip = "CHIP42";
        home.findViewById(R.id.home_bind_vdi).performClick();
        BindVdiActivity bind = next(home, BindVdiActivity.class);
        assertEquals("VDI0001", ((TextView) bind.findViewById(R.id.vdi_notice)).getText().toString());
        bind.findViewById(R.id.bind_vdi_ok).performClick();
        // With the serial known, an empty company field is the next thing refused.
        assertEquals(app.getString(R.string.company_not_null), ShadowToast.getTextOfLatestToast());

        ((EditText) bind.findViewById(R.id.reg_company_edit)).setText("GarageOne");
        bind.findViewById(R.id.bind_vdi_ok).performClick();
        // The binding request runs in the background, so the test waits until the server holds the
        // record and the success toast is showing.
        assertTrue(AppTestSupport.await(() -> server.binding("VDI0001") != null
                && app.getString(R.string.bind_vdi_success).equals(ShadowToast.getTextOfLatestToast())));
        // The server keeps BINDINFO as sent, so COMPANY comes from the edit text and HARDWAREID
        // from vdiChip.
        assertEquals("GarageOne", server.binding("VDI0001").get("COMPANY").getAsString());
        assertEquals("CHIP42", server.binding("VDI0001").get("HARDWAREID").getAsString());
    }

    @Test
    public void helpScreensWork() throws Exception {
        ATSMainActivity home = Robolectric.buildActivity(ATSMainActivity.class).setup().get();
        home.findViewById(R.id.home_help).performClick();
        HelpActivity help = next(home, HelpActivity.class);
        assertTrue(help.findViewById(R.id.titlebar_back).isShown());
        assertTrue(help.findViewById(R.id.title_text).isShown());
        // On the help screen the title bar shows back and title but hides the home-page button.
        assertFalse(help.findViewById(R.id.title_home_page).isShown());

        help.findViewById(R.id.button_about).performClick();
        AboutActivity about = next(help, AboutActivity.class);
        assertTrue(((TextView) about.findViewById(R.id.content)).getText().toString().contains("V1.0.0"));

        help.findViewById(R.id.button_book).performClick();
        // This test writes no manual file, and the click only yields the down_app_instructions
        // toast.
        assertEquals(app.getString(R.string.down_app_instructions), ShadowToast.getTextOfLatestToast());

        // The FAQ page is written where the activity looks for it, under the file name held in the
        // app_commquestions string.
        File questions = new File(AppConfig.getQuestionDir(), app.getString(R.string.app_commquestions));
        questions.getParentFile().mkdirs();
        FileUtils.writeFile("<html><body>FAQ</body></html>", questions.getPath());
        help.findViewById(R.id.button_question).performClick();
        CommonQuestionActivity faq = next(help, CommonQuestionActivity.class);
        assertEquals("file://" + questions.getPath(), shadowOf((WebView) faq.findViewById(R.id.common_question)).getLastLoadedUrl());
        assertEquals(app.getString(R.string.common_question), ((TextView) faq.findViewById(R.id.title_text)).getText().toString());

        File log = new File(DiagnosisLogger.getLogDir(), "20261216_100000_000.log");
        log.getParentFile().mkdirs();
        FileUtils.writeFile("29\tstart\n", log.getPath());
        help.findViewById(R.id.log_uploadlog).performClick();
        UploadLogActivity upload = next(help, UploadLogActivity.class);
        ListView logs = (ListView) upload.findViewById(R.id.list);
        // Finds the log by name because the directory may hold other logs. The loop has no bound
        // of its own, so it relies on the file being listed.
        int position = 0;
        while (!log.getName().equals(logs.getAdapter().getItem(position))) {
            position++;
        }
        shadowOf(logs).performItemClick(position);
        // The upload is asynchronous, so the test waits for the server's first log record and then
        // checks its name, content and user id.
        assertTrue(AppTestSupport.await(() -> !server.logs().isEmpty()));
        assertEquals(log.getName(), server.logs().get(0).get("FILENAME").getAsString());
        assertEquals("29\tstart\n", server.logs().get(0).get("CONTENT").getAsString());
        assertEquals(userId, server.logs().get(0).get("USERID").getAsString());
    }

    @Test
    public void caseUploadPageGetsTheUserId() throws Exception {
        ATSMainActivity home = Robolectric.buildActivity(ATSMainActivity.class).setup().get();
        home.findViewById(R.id.home_case_upload).performClick();
        CaseUploadActivity cases = next(home, CaseUploadActivity.class);
        WebView page = (WebView) cases.findViewById(R.id.wb_caseupload);
        assertEquals(AppConfig.CASE_UPLOAD_URL, shadowOf(page).getLastLoadedUrl());
        // Fetches the page over real HTTP to confirm it calls Client.callAndroid, the bridge the
        // activity must register.
        try (InputStream in = new URL(AppConfig.CASE_UPLOAD_URL).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Client.callAndroid"));
        }
        // Robolectric runs no page loading, so the test reports 100% progress itself. The activity
        // answers by injecting getUserID with the current user's id.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        assertEquals("javascript:getUserID('" + userId + "')", shadowOf(page).getLastLoadedUrl());
        // The bridge object is fetched by its registered name "Client" and called reflectively.
        // Afterwards the activity is expected to be finishing.
        Object client = shadowOf(page).getJavascriptInterface("Client");
        Method call = client.getClass().getMethod("callAndroid", String.class, String.class);
        call.invoke(client, userId, "case-1");
        assertTrue(cases.isFinishing());
    }
}
