/*
 * Tests the app from start-up through the launcher and other screens on Robolectric. It covers the
 * title bar (version, dealer number, VIN, VDI icon, feedback, brightness, screen recording),
 * sign-in gating, the breadcrumb, language switching, broadcast dialogs, USB state and remote
 * commands from a peer. Every test first binds services and copies the sample vehicle. Afterwards
 * it resets the static AppConfig, RemoteMessage and language state that the app code shares
 * between screens.
 */
package com.yx.hcxr.d60;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.IInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.yx.corelib.communication.DataService;
import com.yx.corelib.db.UserInfoImpl;
import com.yx.corelib.ftdi.FT_Device;
import com.yx.corelib.jsonbean.UserInfo;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.yx.corelib.remote.RemoteEngine;
import com.yx.corelib.remote.RemoteMessage;
import com.yx.corelib.util.AppConfig;
import com.yx.corelib.xml.loader.LocaleStrings;
import com.yx.server.WebServiceStandIn;
import com.yx.uilib.R;
import com.yx.uilib.app.BaseActivity;
import com.yx.uilib.app.FeedBackActivity;
import com.yx.uilib.app.LoginActivity;
import com.yx.uilib.app.UpgradeVehicleActivity;
import com.yx.uilib.systemsetting.BindVdiActivity;
import com.yx.uilib.systemsetting.HelpActivity;
import com.yx.uilib.app.ShowInfoActivity;
import com.yx.uilib.app.YxApplication;
import com.yx.uilib.diagnosis.activity.ListMenuActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Locale;

/**
 * The application is the YxApplication from the manifest, so onCreate and USB state are tested on
 * the real app object.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private final YxApplication app = (YxApplication) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Services and vehicle files must be in place before any activity is built.
        AppTestSupport.bindServices();
        AppTestSupport.copyVehicle();
    }

    @After
    public void tearDown() {
        // These are static fields, so each is put back to its default; otherwise a test that sets
        // them would change the results of later tests.
        RemoteMessage.remoteStatus = 0;
        AppConfig.isChatEnabled = false;
        AppConfig.currentUser = null;
        AppConfig.vin = "";
        LocaleStrings.setLanguage(Locale.SIMPLIFIED_CHINESE.toString());
    }

    private ATSMainActivity launcher() {
        // Builds the launcher through create, start and resume, so its views are filled in.
        return Robolectric.buildActivity(ATSMainActivity.class).setup().get();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void appStartsWithStoredUserAndTitleBarTexts() {
        UserInfo user = new UserInfo();
        user.setUSERID("1001");
        user.setREPAIRCODE("R-77");
        new UserInfoImpl(app).insert(user);
        // Runs the application's start-up again now that a user is stored, so it loads that user
        // as the current one and creates the print report file.
        app.onCreate();
        assertEquals("1001", AppConfig.currentUser.getUSERID());
        assertTrue(new File(AppConfig.getDataPath() + "PrintReport/Print_Reports.html").isFile());
        // Set before the launcher is built so the title bar can show it.
        AppConfig.vin = "LVSHT2A52BB123456";

        ATSMainActivity home = launcher();
        assertEquals("V1.0.0", text(home, R.id.big_version_num));
        assertEquals("R-77", text(home, R.id.dealer_num));
        assertEquals("LVSHT2A52BB123456", text(home, R.id.vin_num));
        // The first list entry is the vehicle caption in the default Chinese.
        assertEquals("卡车", ((ListView) home.findViewById(R.id.list)).getAdapter().getItem(0));
    }

    @Test
    public void launcherRefreshesVinAndDealerWhenItResumes() {
        // The launcher is stopped before the user and VIN exist, so the values checked below can
        // only come from restarting and resuming it.
        org.robolectric.android.controller.ActivityController<ATSMainActivity> home =
                Robolectric.buildActivity(ATSMainActivity.class).setup().pause().stop();
        UserInfo user = new UserInfo();
        user.setUSERID("1002");
        user.setREPAIRCODE("R-88");
        new UserInfoImpl(app).insert(user);
        AppConfig.currentUser = user;
        AppConfig.vin = "LVSHT2A52BB123456";
        home.restart().resume();
        assertEquals("R-88", text(home.get(), R.id.dealer_num));
        assertEquals("LVSHT2A52BB123456", text(home.get(), R.id.vin_num));
    }

    @Test
    public void homeOpensSignInBeforeScreensThatNeedTheUserAndLeadsToUpdate() {
        ATSMainActivity home = launcher();
        // With no current user, both buttons lead to the sign-in screen instead of their own
        // screens.
        for (int button : new int[] {R.id.home_bind_vdi, R.id.home_case_upload}) {
            home.findViewById(button).performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        // Any non-null user, even one with no fields set, is enough to get past the check.
        AppConfig.currentUser = new UserInfo();
        home.findViewById(R.id.home_bind_vdi).performClick();
        assertEquals(BindVdiActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.home_update).performClick();
        assertEquals(UpgradeVehicleActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void breadcrumbShowsPathAndHomeReturnsToLauncher() {
        ATSMainActivity home = launcher();
        // The breadcrumb path "A>B" has two parts, so the title strip holds two child views.
        Intent intent = AppTestSupport.menuIntent(app, "A>B");
        ListMenuActivity menu = Robolectric.buildActivity(ListMenuActivity.class, intent).setup().get();
        assertEquals(2, ((LinearLayout) menu.findViewById(R.id.model_title)).getChildCount());
        // The home button closes the menu screen only; the launcher below it keeps running.
        menu.findViewById(R.id.title_home_page).performClick();
        assertTrue(menu.isFinishing());
        assertTrue(!home.isFinishing());
    }

    @Test
    public void titleBarOpensVdiInfoFeedbackAndBrightness() throws Exception {
        ATSMainActivity home = launcher();
        home.findViewById(R.id.titlebar_vdi).performClick();
        assertEquals(ShowInfoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.titlebar_feedback).performClick();
        // The feedback screen starts only after the main looper has moved 600 ms forward.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        Intent feedback = shadowOf(home).getNextStartedActivity();
        assertEquals(FeedBackActivity.class.getName(), feedback.getComponent().getClassName());
        // The feedback screen is asked to use a screen capture.
        assertTrue(feedback.getBooleanExtra("capture", false));
        // A server on a free port is started just for this part and stopped in finally, so no
        // other part of the test depends on it.
        WebServiceStandIn server = new WebServiceStandIn(0);
        server.start();
        try {
            AppConfig.SERVER_URL = server.serviceUrl();
            // the screenshot, a bitmap of its own as on a device (Robolectric's legacy graphics hands back its drawing cache)
            ReflectionHelpers.setStaticField(BaseActivity.class, "screenbBitmap", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
            FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class, feedback).setup().get();
            ImageView shot = (ImageView) screen.findViewById(R.id.feedback_image);
            // The captured bitmap must still be usable when the feedback screen shows it.
            assertFalse(((BitmapDrawable) shot.getDrawable()).getBitmap().isRecycled());
            ((EditText) screen.findViewById(R.id.feedback_content)).setText("DTC list is empty");
            screen.findViewById(R.id.action).performClick();
            // The feedback is sent in the background, so the test waits until the server has
            // received it.
            assertTrue(AppTestSupport.await(() -> !server.feedbacks().isEmpty()));
            assertEquals("DTC list is empty", server.feedbacks().get(0).get("CONTENT").getAsString());
        } finally {
            server.stop();
        }

        home.findViewById(R.id.titlebar_set_light).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        SeekBar seek = (SeekBar) dialog.findViewById(R.id.seek);
        seek.setProgress(128);
        // setProgress does not fire the stop-tracking callback, so the test calls it directly;
        // that is the point where the brightness setting is written.
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        assertEquals(128, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
    }

    @Test
    public void storedLanguageSwitchesStrings() {
        // The language is read from preferences when the launcher starts, so it must be stored
        // before the launcher is built.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("language", "en").commit();
        ATSMainActivity home = launcher();
        assertEquals("en", LocaleStrings.getLocale());
        assertEquals("Truck", ((ListView) home.findViewById(R.id.list)).getAdapter().getItem(0));
        assertEquals("Recently diagnosed", text(home, R.id.home_recent));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("language", "zh_TW").commit();
        // A newly built launcher picks up the changed preference and shows Traditional Chinese.
        assertEquals("最近診斷", text(launcher(), R.id.home_recent));
    }

    @Test
    public void videoButtonRecordsTheScreenOnceCaptureIsGrantedAndStopsOnSecondTap() throws Exception {
        ATSMainActivity home = launcher();
        // The first tap asks the system for screen-capture permission, using request code 101.
        home.findViewById(R.id.titlebar_video).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult ask = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(101, ask.requestCode);
        // the system's grant: a projection token that answers every call with its type's default
        IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IMediaProjection.class}, (proxy, method, args) ->
                        method.getReturnType() == boolean.class ? Boolean.FALSE : method.getReturnType() == int.class ? 0 : null);
        // Returning the proxy from queryLocalInterface lets the code that reads the binder obtain
        // the projection directly.
        Binder grant = new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return projection;
            }
        };
        android.os.Bundle extras = new android.os.Bundle();
        extras.putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, grant);
        // Sends back the grant as the permission screen would, which starts recording.
        shadowOf(home).receiveResult(ask.intent, android.app.Activity.RESULT_OK, new Intent().putExtras(extras));
        ImageView video = (ImageView) home.findViewById(R.id.titlebar_video);
        assertTrue(AppConfig.isScreenRecording);
        assertEquals(R.drawable.titlebar_btn_startrecord, shadowOf(video.getDrawable()).getCreatedFromResId());
        // Lets more than a second of recording pass before the second tap.
        Thread.sleep(1100);
        video.performClick();
        assertFalse(AppConfig.isScreenRecording);
        // The second tap stops recording and shows the success toast.
        assertEquals(app.getString(R.string.reored_is_ok), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void broadcastsShowTheirDialogsAndVdiIcon() {
        // Taking the launcher through pause and resume leaves it resumed before the broadcasts are
        // sent.
        ATSMainActivity home = Robolectric.buildActivity(ATSMainActivity.class).setup().pause().resume().get();
        app.sendBroadcast(new Intent("android.intent.action.DISABLE_TIP_APP"));
        // Broadcasts are delivered on the main looper, so it must run before the dialog is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.usb_disable), text(ShadowDialog.getLatestDialog(), R.id.dlg_message));
        // For the update broadcasts, the dialog message is the text of the extra.
        app.sendBroadcast(new Intent("android.intent.action.UPDATE_DIAGNOSIS").putExtra("update_data", "Bus"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bus", text(ShadowDialog.getLatestDialog(), R.id.dlg_message));
        app.sendBroadcast(new Intent("android.intent.action.MUST_UPDATE_DIAGNOSIS").putExtra("mustupdate_data", "Truck 2"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Truck 2", text(ShadowDialog.getLatestDialog(), R.id.dlg_message));
        app.sendBroadcast(new Intent("android.intent.action.DISABLE_APP").putExtra("type", "1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.app_disable_tip), text(ShadowDialog.getLatestDialog(), R.id.dlg_message));
        app.sendBroadcast(new Intent("android.intent.action.QUESTION_DEAL_TIP").putExtra("value", "Check the fuse"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Check the fuse", text(ShadowDialog.getLatestDialog(), R.id.dlg_message));

        ImageButton vdi = (ImageButton) home.findViewById(R.id.titlebar_vdi);
        // Built once and sent twice: first to the running launcher, then after the app starts
        // again.
        Intent detached = new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED);
        app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.stat_usb_connected, shadowOf(vdi.getDrawable()).getCreatedFromResId());
        app.sendBroadcast(detached);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.stat_discon, shadowOf(vdi.getDrawable()).getCreatedFromResId());

        // a device already attached when the app starts
        UsbDevice ftdi = Shadow.newInstanceOf(UsbDevice.class);
        // Gives the device a path-style name like those of a real USB device.
        ReflectionHelpers.setField(ftdi, "mName", "/dev/bus/usb/001/002");
        // Adds the device and grants permission for it, so the app can treat it as connected.
        shadowOf(app.getSystemService(UsbManager.class)).addOrUpdateUsbDevice(ftdi, true);
        // Runs the application's start-up again so it finds the device that is already attached.
        app.onCreate();
        assertTrue(app.isUsbConn());
        app.sendBroadcast(detached);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(app.isUsbConn());
    }

    /** A command from the peer tablet, as the chat service delivers it. */
    private static void fromPeer(RemoteMessage command) {
        // sendMsg places the command on the sent list, from which it is moved back in as an
        // incoming message.
        command.sendMsg();
        List<EMMessage> sent = EMChatManager.getInstance().sentMessages();
        // Removing the command from the sent list leaves only the app's own replies there.
        EMChatManager.getInstance().receiveFromPeer(sent.remove(sent.size() - 1));
        // Incoming commands are handled on the main looper, so it runs before the results are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void remoteCommandsFromThePeerAreAnsweredAndEndTheSession() throws Exception {
        AppConfig.isChatEnabled = true;
        // Remote status 1 is the state this test starts from; command 19 below sets it back to 0.
        RemoteMessage.remoteStatus = 1;
        ATSMainActivity home = launcher();
        // Command 10 carries a screen's class name in arg1; the app answers with command 28, and
        // the launcher is not closed.
        RemoteMessage close = new RemoteMessage(10);
        close.setArg1(HelpActivity.class.getName());
        fromPeer(close);
        List<EMMessage> sent = EMChatManager.getInstance().sentMessages();
        assertEquals(28, RemoteEngine.parseRemote(sent.get(sent.size() - 1).getStringAttribute("message")).getCommand());
        assertFalse(home.isFinishing());
        // Command 19 ends the session, resets the remote status and shows the end-of-session
        // toast.
        fromPeer(new RemoteMessage(19));
        assertEquals(0, RemoteMessage.remoteStatus);
        assertEquals(app.getString(R.string.remote_diagnosis_over), ShadowToast.getTextOfLatestToast());
    }
}
