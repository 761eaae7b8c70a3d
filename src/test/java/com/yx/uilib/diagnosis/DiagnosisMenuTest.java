/*
 * Robolectric tests that walk the diagnosis menus from the launcher of the sample truck. Tapping
 * the first home row opens the truck menu, and its rows lead to an engine submenu, then to
 * sign-in, activation, function lists, the urea pump screen or a variant submenu. Every test
 * starts with the app's services bound and the sample vehicle copied under the diagnosis root.
 * tearDown clears the USB link and the static AppConfig fields that bindVdi and the tests set,
 * because static fields outlive a single test and would leak a signed-in user or a VIN into the
 * next one. Screens are driven through the shared next and tap helpers, which idle the main looper
 * so that toasts, dialogs and started intents can be checked right after a tap.
 */
package com.yx.uilib.diagnosis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yx.corelib.db.MdsDB;
import com.yx.corelib.db.UserInfoImpl;
import com.yx.corelib.jsonbean.bindvdi.BindVdiResultBean;
import com.yx.corelib.ftdi.FT_Device;
import com.yx.corelib.util.AppConfig;
import com.yx.hcxr.d60.ATSMainActivity;
import com.yx.hcxr.d60.AppTestSupport;
import com.yx.server.WebServiceStandIn;
import com.yx.uilib.R;
import com.yx.uilib.callback.OnBindVDICallBack;
import com.yx.uilib.engine.BindVDIEngine;
import com.yx.uilib.app.LoginActivity;
import com.yx.uilib.app.YxApplication;
import com.yx.uilib.db.dao.ActiveSysMethodDao;
import com.yx.uilib.db.dao.DiaSystemDao;
import com.yx.uilib.diagnosis.activity.DiaReportWithTopoGraghActivity;
import com.yx.uilib.diagnosis.activity.FunctionListActivity;
import com.yx.uilib.diagnosis.activity.ListMenuActivity;
import com.yx.uilib.diagnosis.activity.RecentDiaSystemActivity;
import com.yx.uilib.ureapump.UreaPumpActivity;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DiagnosisMenuTest {
    private final YxApplication app = (YxApplication) RuntimeEnvironment.getApplication();

    /**
     * Bound services come first, so that screens opened later find a binder when they bind.
     */
    @Before
    public void setUp() throws Exception {
        AppTestSupport.bindServices();
        AppTestSupport.copyVehicle();
    }

    @After
    public void tearDown() {
        YxApplication.getDataService().disconnectUsb();
        AppConfig.currentUser = null;
        AppConfig.vdiSn = null;
        AppConfig.vdiChip = null;
        AppConfig.vin = "";
        AppConfig.skipActivaDlg = false;
    }

    /** Opens the started screen, once it is started, the way the system would. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) throws InterruptedException {
        // The start may be posted from a background thread, so the helper polls through
        // AppTestSupport.await rather than reading the started intent once.
        assertTrue(AppTestSupport.await(() -> shadowOf(from).peekNextStartedActivity() != null));
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A screen other than the one expected fails here, before any setup runs on the wrong
        // class.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup() takes the new screen through create, start and resume, as the system would on a
        // real start.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void tap(Activity a, int position) throws InterruptedException {
        // The wall-clock pause comes before the click; afterwards the looper is idled so the
        // click's toasts, dialogs and started intents are already visible to the caller.
        Thread.sleep(600);
        ListView list = (ListView) a.findViewById(R.id.list);
        shadowOf(list).performItemClick(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reaches the engine submenu through home row 0 and truck row 0, then pauses and stops the
     * truck menu, as when a new screen covers it. Only the engine screen is returned.
     */
    private ListMenuActivity engineMenu() throws Exception {
        ATSMainActivity home = Robolectric.buildActivity(ATSMainActivity.class).setup().get();
        tap(home, 0);
        // The intent is read at once, without polling, because tap has already idled the looper
        // that records the start.
        ActivityController<ListMenuActivity> truck = Robolectric.buildActivity(ListMenuActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        tap(truck.get(), 0);
        ListMenuActivity engine = next(truck.get(), ListMenuActivity.class);
        truck.pause().stop();
        return engine;
    }

    @Test
    public void menuGoesDownTwoLevelsAndBlocksItemsWithoutPermission() throws Exception {
        ATSMainActivity home = Robolectric.buildActivity(ATSMainActivity.class).setup().get();
        tap(home, 0);
        ListMenuActivity truck = next(home, ListMenuActivity.class);
        // The breadcrumb bar holds one entry on the first level and two on the next (checked
        // below), so it grows by one per level.
        assertEquals(1, ((LinearLayout) truck.findViewById(R.id.model_title)).getChildCount());
        assertEquals(3, ((ListView) truck.findViewById(R.id.list)).getCount());
        // Row 2 lacks the user's permission: it must raise the no_use_permission toast and start
        // nothing.
        tap(truck, 2);
        assertEquals(app.getString(R.string.no_use_permission), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(truck).getNextStartedActivity() == null);
        tap(truck, 0);
        ListMenuActivity engine = next(truck, ListMenuActivity.class);
        assertEquals(2, ((LinearLayout) engine.findViewById(R.id.model_title)).getChildCount());
        assertEquals("电控系统", ((TextView) ((ListView) engine.findViewById(R.id.list))
                .getAdapter().getView(0, null, null)).getText().toString());
    }

    @Test
    public void enteringWithoutUserSignsInFirst() throws Exception {
        WebServiceStandIn server = new WebServiceStandIn(0);
        server.start();
        try {
            AppConfig.SERVER_URL = server.serviceUrl();
            server.addAccount("13800000001", "pw");
            ListMenuActivity engine = engineMenu();
            // With no user signed in, entering a system opens LoginActivity instead of the system.
            tap(engine, 0);
            LoginActivity login = next(engine, LoginActivity.class);
            ((EditText) login.findViewById(R.id.login_phone)).setText("13800000001");
            ((EditText) login.findViewById(R.id.login_password)).setText("pw");
            login.findViewById(R.id.action).performClick();
            // Sign-in completes off the main thread, so the test waits for currentUser to be set
            // before checking that the login screen finishes.
            assertTrue(AppTestSupport.await(() -> AppConfig.currentUser != null));
            assertTrue(login.isFinishing());
            tap(engine, 0);
            // Signed in but with no VDI bound to the account, the same tap now ends in the
            // vdi_no_match dialog.
            assertEquals(app.getString(R.string.vdi_no_match),
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dlg_message)).getText().toString());

            // signing in again, with the VDI now bound to the user, stores its binding once
            AtomicReference<String> bound = new AtomicReference<>();
            new BindVDIEngine().bindVDI("Garage", "VDI0001", "CHIP42", AppConfig.currentUser, new OnBindVDICallBack() {
                public void OnBindSuccess(BindVdiResultBean r) { bound.set("ok"); }
                public void onBindFailure(String m) { bound.set(m); }
            });
            assertTrue(AppTestSupport.await(() -> "ok".equals(bound.get())));
            LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ((EditText) again.findViewById(R.id.login_phone)).setText("13800000001");
            ((EditText) again.findViewById(R.id.login_password)).setText("pw");
            again.findViewById(R.id.action).performClick();
            assertTrue(AppTestSupport.await(again::isFinishing));
            // After the second sign-in the vdiinfo_tb table must hold exactly one row, so the
            // binding is not stored twice.
            Cursor vdis = new MdsDB(app).getReadableDatabase().rawQuery("select vdisn from vdiinfo_tb", null);
            assertEquals(1, vdis.getCount());
            vdis.close();
        } finally {
            server.stop();
        }
    }

    @Test
    public void enteringActivatesAndOpensFunctionList() throws Exception {
        // bindVdi supplies a user, a USB device and a matching binding row, everything activation
        // needs.
        AppTestSupport.bindVdi();
        ListMenuActivity engine = engineMenu();
        tap(engine, 0);
        FunctionListActivity functions = next(engine, FunctionListActivity.class);
        // The title is a breadcrumb separated by ">", and its third segment must be the system's
        // own name.
        assertEquals("电控系统", ((TextView) functions.findViewById(R.id.title_text)).getText().toString().split(">")[2]);
        assertEquals(3, ((ListView) functions.findViewById(R.id.list)).getCount());
        // Entering a system also records it first among the recent systems and stores activation
        // value 0 under its path "engine/EMS".
        assertEquals("电控系统", new DiaSystemDao(app).queryRecentSystems().get(0).getName());
        assertEquals(0, (int) new ActiveSysMethodDao(app).selectActiveValueInfo("engine/EMS").get(0));

        tap(functions, 0);
        // Running the first function reads DTCs asynchronously; the test waits until P0100 shows
        // in the content view.
        assertTrue(AppTestSupport.await(() -> ((TextView) functions.findViewById(R.id.content)).getText().toString().contains("P0100")));
    }

    @Test
    public void vehicleThatDoesNotAnswerEndsInActivationFailed() throws Exception {
        AppTestSupport.bindVdi();
        // skipActivaDlg is set so that row 1's activation starts at once, without a dialog first.
        AppConfig.skipActivaDlg = true;
        ListMenuActivity engine = engineMenu();
        tap(engine, 1);
        String failed = app.getString(R.string.active_error);
        // Each step is null-checked because the latest dialog may be missing or may be another
        // dialog without dlg_message while activation runs.
        assertTrue(AppTestSupport.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dlg_message) != null
                && failed.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dlg_message)).getText().toString())));
    }

    @Test
    public void vinIsReadConfirmedAndShown() throws Exception {
        // Only USB is connected here, with no user; opening the truck menu alone is enough to read
        // the VIN.
        YxApplication.getDataService().connectUsb(new FT_Device());
        ATSMainActivity home = Robolectric.buildActivity(ATSMainActivity.class).setup().get();
        tap(home, 0);
        ListMenuActivity truck = next(home, ListMenuActivity.class);
        assertTrue(AppTestSupport.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dlg_no_vin) != null));
        Dialog vin = ShadowDialog.getLatestDialog();
        // The dialog is prefilled with the VIN the vehicle reported; confirming it stores the VIN
        // in AppConfig.vin and shows it in the menu's vin_num view.
        assertEquals("LVSHT2A52BB123456", ((EditText) vin.findViewById(R.id.dlg_edit)).getText().toString());
        vin.findViewById(R.id.dlg_yes).performClick();
        assertEquals("LVSHT2A52BB123456", AppConfig.vin);
        assertEquals("LVSHT2A52BB123456", ((TextView) truck.findViewById(R.id.vin_num)).getText().toString());
    }

    @Test
    public void rowsKeepTheirOrderAfterSignInSoATapOpensTheRowShown() throws Exception {
        ATSMainActivity home = Robolectric.buildActivity(ATSMainActivity.class).setup().get();
        tap(home, 0);
        ListMenuActivity truck = next(home, ListMenuActivity.class);
        // The user signs in after the truck menu is already built. The permission mask 1L << 5 =
        // 32 sets a single bit, and row 1 must still open the scan screen, so the rows were not
        // reordered by the change.
        AppTestSupport.bindVdi();
        AppConfig.currentUser.setDIAGNOSISPERMISSION(1L << 5);
        new UserInfoImpl(app).insert(AppConfig.currentUser);
        tap(truck, 1);
        assertTrue(AppTestSupport.await(() -> shadowOf(truck).peekNextStartedActivity() != null));
        assertEquals(DiaReportWithTopoGraghActivity.class.getName(), shadowOf(truck).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void vinDialogCancelClosesItAndALeftMenuNoLongerListens() throws Exception {
        YxApplication.getDataService().connectUsb(new FT_Device());
        ATSMainActivity home = Robolectric.buildActivity(ATSMainActivity.class).setup().get();
        tap(home, 0);
        ActivityController<ListMenuActivity> first = Robolectric.buildActivity(ListMenuActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        // vinDialogs counts every VIN dialog shown during the run, including dismissed ones, so
        // the count goes 1, then 2.
        assertTrue(AppTestSupport.await(() -> vinDialogs() == 1));
        Dialog vin = ShadowDialog.getLatestDialog();
        vin.findViewById(R.id.dlg_no).performClick();
        // Cancelling closes the dialog and leaves AppConfig.vin empty.
        assertTrue(!vin.isShowing());
        assertEquals("", AppConfig.vin);
        // The first menu is destroyed before the second one opens; it must not react to the second
        // VIN read.
        first.pause().stop().destroy();
        tap(home, 0);
        next(home, ListMenuActivity.class);
        assertTrue(AppTestSupport.await(() -> vinDialogs() == 2));
        // After a further 300 ms of real time and a looper idle, the count must still be 2, so the
        // destroyed menu showed no third dialog.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, vinDialogs());
    }

    private static long vinDialogs() {
        // Dialogs are recognised by holding the dlg_no_vin view, not by class.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.dlg_no_vin) != null).count();
    }

    @Test
    public void recentUreaPumpReopensItsOwnScreen() throws Exception {
        AppTestSupport.bindVdi();
        ListMenuActivity engine = engineMenu();
        // Row 2 opens UreaPumpActivity; the recent-systems list must then reopen that same screen
        // from its row 0.
        tap(engine, 2);
        assertTrue(AppTestSupport.await(() -> shadowOf(engine).peekNextStartedActivity() != null));
        assertEquals(UreaPumpActivity.class.getName(), shadowOf(engine).getNextStartedActivity().getComponent().getClassName());
        RecentDiaSystemActivity recent = Robolectric.buildActivity(RecentDiaSystemActivity.class).setup().get();
        tap(recent, 0);
        assertTrue(AppTestSupport.await(() -> shadowOf(recent).peekNextStartedActivity() != null));
        assertEquals(UreaPumpActivity.class.getName(), shadowOf(recent).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void activationMethodOneOpensTheSubMenuOfTheVariantsFound() throws Exception {
        AppTestSupport.bindVdi();
        ListMenuActivity engine = engineMenu();
        // Row 3 uses activation method one: the variants it finds become a new submenu, here one
        // row, "车身控制 A".
        tap(engine, 3);
        ListMenuActivity variants = next(engine, ListMenuActivity.class);
        ListView list = (ListView) variants.findViewById(R.id.list);
        assertEquals(1, list.getCount());
        assertEquals("车身控制 A", ((TextView) list.getAdapter().getView(0, null, null)).getText().toString());
    }
}
