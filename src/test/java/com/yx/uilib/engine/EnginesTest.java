/*
 * Drives the account engines (register, reset, find and edit password, feedback, VDI binding,
 * flash record upload) against a WebServiceStandIn server started per test on port 0. Each engine
 * callback is adapted into an AtomicReference: success writes OK, failure writes the message, and
 * await idles the main looper until a value appears. What reached the server is checked through
 * its accessors for SMS codes, accounts, feedbacks, bindings and flash records. AppConfig fields
 * are static and shared, so setup and teardown reset SERVER_URL, clientType and currentUser around
 * each test.
 */
package com.yx.uilib.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.yx.corelib.db.MdsDB;
import com.yx.corelib.db.UserInfoImpl;
import com.yx.corelib.jsonbean.UserInfo;
import com.yx.corelib.jsonbean.bindvdi.BindVdiResultBean;
import com.yx.corelib.jsonbean.register.RegisterResultBean;
import com.yx.corelib.util.AppConfig;
import com.yx.corelib.util.AppContextHolder;
import com.yx.server.WebServiceStandIn;
import com.yx.uilib.R;
import com.yx.uilib.callback.OnBindVDICallBack;
import com.yx.uilib.callback.OnEditPasswordCallBack;
import com.yx.uilib.callback.OnFeedBackCallback;
import com.yx.uilib.callback.OnFindPasswordCallBack;
import com.yx.uilib.callback.OnGetMsgCallBack;
import com.yx.uilib.callback.OnRegisterCallBack;
import com.yx.uilib.callback.OnResetPdCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class EnginesTest {
    /**
     * Success marker; failure messages are resource strings, so tests compare either against OK or
     * against the expected text.
     */
    private static final String OK = "ok";
    private final Context context = RuntimeEnvironment.getApplication();
    private WebServiceStandIn server;

    @Before
    public void startServer() throws Exception {
        AppContextHolder.init(context);
        server = new WebServiceStandIn(0);
        server.start();
        AppConfig.SERVER_URL = server.serviceUrl();
        // Cleared so only the find-password step that sets clientType runs with it; the next setUp
        // clears it again.
        AppConfig.clientType = null;
    }

    @After
    public void stopServer() {
        server.stop();
        // The bind and flash tests set a current user; clearing it keeps later tests free of a
        // logged-in user.
        AppConfig.currentUser = null;
    }

    /** Runs the main looper until the engine's callback has answered. */
    static String await(AtomicReference<String> answer) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (answer.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return answer.get();
    }

    /**
     * Adapters reuse the caller's reference; since await returns at once when a value is present,
     * tests set it back to null before each new call.
     */
    static OnGetMsgCallBack msg(AtomicReference<String> a) {
        return new OnGetMsgCallBack() {
            public void OnGetMsgSuccess() { a.set(OK); }
            public void onGetMsgFailure(String m) { a.set(m); }
        };
    }

    static OnRegisterCallBack reg(AtomicReference<String> a) {
        return new OnRegisterCallBack() {
            public void OnRegisterSuccess(RegisterResultBean r) { a.set(OK); }
            public void onRegisterFailure(String m) { a.set(m); }
        };
    }

    /**
     * Requests an SMS code, waits for success, then reads the code the server issued for that
     * phone so the next call can send a valid one.
     */
    private String code(RegisterEngine engine, String phone) throws Exception {
        AtomicReference<String> a = new AtomicReference<>();
        engine.getMessageCode(phone, msg(a));
        assertEquals(OK, await(a));
        return server.smsCode(phone);
    }

    private String userId(String phone) {
        return server.account(phone).get("USERID").getAsString();
    }

    private String registerSimple(String phone, String password) throws Exception {
        RegisterEngine engine = new RegisterEngine();
        AtomicReference<String> a = new AtomicReference<>();
        engine.userInforegister("a@b.cn", password, phone, code(engine, phone), "VIN1", reg(a));
        assertEquals(OK, await(a));
        return userId(phone);
    }

    @Test
    public void registerEachVariantWithSmsCode() throws Exception {
        RegisterEngine engine = new RegisterEngine();
        AtomicReference<String> a = new AtomicReference<>();
        String c = code(engine, "13800000001");
        // Picks a code that differs from the issued one: if c is "000000" it sends "000001",
        // otherwise "000000", so the call must fail with verification_code_error.
        engine.XinfenguserInforegister("pw", "13800000001", c.equals("000000") ? "000001" : "000000", reg(a));
        assertEquals(context.getString(R.string.verification_code_error), await(a));
        a.set(null);
        engine.XinfenguserInforegister("pw", "13800000001", c, reg(a));
        assertEquals(OK, await(a));

        a.set(null);
        // The activation code "CD-1" is not yet known to the server, so this attempt must fail
        // with activecode_info_error.
        engine.hcxruserInforegister("CD-1", "AG7", "x@y.cn", "pw", "13800000002", code(engine, "13800000002"), "VIN", reg(a));
        assertEquals(context.getString(R.string.activecode_info_error), await(a));
        server.addActivationCode("CD-1");
        a.set(null);
        // A fresh SMS code is requested for the retry; the account then keeps the repair code and
        // e-mail.
        engine.hcxruserInforegister("CD-1", "AG7", "x@y.cn", "pw", "13800000002", code(engine, "13800000002"), "VIN", reg(a));
        assertEquals(OK, await(a));
        assertEquals("AG7", server.account("13800000002").get("REPAIRCODE").getAsString());
        assertEquals("x@y.cn", server.account("13800000002").get("EMAIL").getAsString());

        a.set(null);
        // "bad-mail" has no e-mail form, so registration is refused with email_info_error.
        engine.userInforegister("bad-mail", "pw", "13800000003", code(engine, "13800000003"), "VIN", reg(a));
        assertEquals(context.getString(R.string.email_info_error), await(a));
        registerSimple("13800000003", "pw");
        a.set(null);
        // The phone was just registered by registerSimple, so a second registration gives
        // user_exist.
        engine.userInforegister("a@b.cn", "pw", "13800000003", code(engine, "13800000003"), "VIN", reg(a));
        assertEquals(context.getString(R.string.user_exist), await(a));
    }

    @Test
    public void resetFindAndEditPassword() throws Exception {
        String id = registerSimple("13900000001", "old");
        ResetPDEngine reset = new ResetPDEngine();
        AtomicReference<String> a = new AtomicReference<>();
        // This phone was never registered, so the code request itself fails with user_not_exist.
        reset.getMessageCode("13900000009", msg(a));
        assertEquals(context.getString(R.string.user_not_exist), await(a));
        a.set(null);
        reset.getMessageCode("13900000001", msg(a));
        assertEquals(OK, await(a));
        a.set(null);
        reset.getResetPd(server.smsCode("13900000001"), "reset", "13900000001", new OnResetPdCallBack() {
            public void onResetPdSuccess() { a.set(OK); }
            public void onResetPdFailure(String m) { a.set(m); }
        });
        assertEquals(OK, await(a));
        assertEquals("reset", server.account("13900000001").get("PASSWORD").getAsString());

        OnFindPasswordCallBack find = new OnFindPasswordCallBack() {
            public void OnFindPasswordSuccess() { a.set(OK); }
            public void onFindPasswordFailure(String m) { a.set(m); }
        };
        a.set(null);
        new FindPasswordEngine().doFindPasswor("a@b.cn", find);
        assertEquals(OK, await(a));
        // With clientType set, finding a password by a phone that was never registered gives
        // user_not_exist.
        AppConfig.clientType = "D60-BAIC-Android";
        a.set(null);
        new FindPasswordEngine().doFindPasswor("13900000002", find);
        assertEquals(context.getString(R.string.user_not_exist), await(a));

        OnEditPasswordCallBack edit = new OnEditPasswordCallBack() {
            public void OnEidtPasswordSuccess() { a.set(OK); }
            public void onEidtPasswordFailure(String m) { a.set(m); }
        };
        a.set(null);
        // The password was changed to "reset" above, so "old" is now wrong and gives
        // password_error.
        new EditPasswordEngine().editPassword(id, "old", "new", edit);
        assertEquals(context.getString(R.string.password_error), await(a));
        a.set(null);
        new EditPasswordEngine().editPassword(id, "reset", "new", edit);
        assertEquals(OK, await(a));
        assertEquals("new", server.account("13900000001").get("PASSWORD").getAsString());
    }

    @Test
    public void feedBackIsStoredAndRefusalReachesFailure() throws Exception {
        AtomicReference<String> a = new AtomicReference<>();
        OnFeedBackCallback cb = new OnFeedBackCallback() {
            public void OnFeedBackSuccess() { a.set(OK); }
            public void onFeedBackFailure(String m) { a.set(m); }
        };
        // No user is logged in here; the stored record's USERID is expected to be the empty
        // string.
        new FeedBackEngine().submitFeedBack("Screen freezes on DTC read", "13700000000", cb);
        assertEquals(OK, await(a));
        JsonObject stored = server.feedbacks().get(0);
        assertEquals("Screen freezes on DTC read", stored.get("CONTENT").getAsString());
        assertEquals("", stored.get("USERID").getAsString());
        a.set(null);
        // Empty content is refused by the server with the code YX_RP_PARAM_ERROR, which the engine
        // formats into service_error.
        new FeedBackEngine().submitFeedBack("", "13700000000", cb);
        assertEquals(context.getString(R.string.service_error, "YX_RP_PARAM_ERROR"), await(a));
    }

    @Test
    public void bindVdiUpdatesDatabaseAndBindState() throws Exception {
        String id = registerSimple("13600000001", "pw");
        UserInfo user = new UserInfo();
        user.setUSERID(id);
        user.setCOMPANY("Old Co");
        // The local user row starts with "Old Co", so the later check shows the bind overwrote the
        // company.
        new UserInfoImpl(context).insert(user);
        AppConfig.currentUser = user;
        // Starts unbound so the change to 1 comes from this bind.
        AppConfig.vdiBindState = 0;
        AtomicReference<String> a = new AtomicReference<>();
        OnBindVDICallBack cb = new OnBindVDICallBack() {
            public void OnBindSuccess(BindVdiResultBean r) { a.set(OK); }
            public void onBindFailure(String m) { a.set(m); }
        };
        new BindVDIEngine().bindVDI("Garage One", "VDI0001", "HW01", user, cb);
        assertEquals(OK, await(a));
        assertEquals(1, AppConfig.vdiBindState);
        assertTrue(AppConfig.vdiBound);
        assertEquals("Garage One", server.binding("VDI0001").get("COMPANY").getAsString());
        assertEquals("Garage One", new UserInfoImpl(context).findAll().get(0).getCOMPANY());
        // The bind must also add a row to vdiinfo_tb with user id, VDI serial and hardware id.
        Cursor c = new MdsDB(context).getReadableDatabase().rawQuery("select userid, vdisn, hardwareid from vdiinfo_tb", null);
        assertTrue(c.moveToFirst());
        assertEquals(id, c.getString(0));
        assertEquals("VDI0001", c.getString(1));
        assertEquals("HW01", c.getString(2));
        c.close();

        a.set(null);
        // The same VDI serial is already bound, so a second bind with another company fails with
        // vdi_binded.
        new BindVDIEngine().bindVDI("Other Co", "VDI0001", "HW01", user, cb);
        assertEquals(context.getString(R.string.vdi_binded), await(a));
    }

    @Test
    public void flashRecordIsStored() throws Exception {
        UserInfo user = new UserInfo();
        user.setUSERID("77");
        AppConfig.currentUser = user;
        AppConfig.vin = "LVIN0000000000001";
        AppConfig.diagnosisNum = "D-9";
        // uploadInfo takes no callback, so the loop below polls the server's flash records for up
        // to 20 seconds instead of using await.
        new UploadFlashRecordEngine().uploadInfo("SUCCESS");
        long end = System.currentTimeMillis() + 20000;
        while (server.flashRecords().isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        JsonObject rec = server.flashRecords().get(0);
        // The record carries the given result, the VIN from AppConfig.vin and the USERID of the
        // current user.
        assertEquals("SUCCESS", rec.get("RESULT").getAsString());
        assertEquals("LVIN0000000000001", rec.get("VIN").getAsString());
        assertEquals("77", rec.get("USERID").getAsString());
    }

    @Test
    public void stoppedServerGivesFailureText() throws Exception {
        server.stop();
        String commError = context.getString(R.string.Communication_error);
        AtomicReference<String> reg = new AtomicReference<>();
        AtomicReference<String> edit = new AtomicReference<>();
        AtomicReference<String> feed = new AtomicReference<>();
        // All three calls start before any await, so they run side by side against the stopped
        // server.
        new RegisterEngine().getMessageCode("13500000000", msg(reg));
        new EditPasswordEngine().editPassword("1", "a", "b", new OnEditPasswordCallBack() {
            public void OnEidtPasswordSuccess() { edit.set(OK); }
            public void onEidtPasswordFailure(String m) { edit.set(m); }
        });
        new FeedBackEngine().submitFeedBack("x", "1", new OnFeedBackCallback() {
            public void OnFeedBackSuccess() { feed.set(OK); }
            public void onFeedBackFailure(String m) { feed.set(m); }
        });
        assertEquals(commError, await(reg));
        assertEquals(commError, await(edit));
        // Feedback reports its own feedBack_failed text rather than Communication_error.
        assertEquals(context.getString(R.string.feedBack_failed), await(feed));
    }
}
