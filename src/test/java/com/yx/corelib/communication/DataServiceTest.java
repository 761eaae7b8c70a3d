/*
 * Robolectric tests for DataService over a Bluetooth socket, whose input the test writes into, and
 * over a USB FT_Device fed by hand. They check frame parsing and the dropping of frames with a bad
 * checksum, and the voltage reported into AppConfig.voltage under two conversions. They also check
 * reading the VDI identity, update broadcasts from a local web service, and connection state
 * changes. Shared AppConfig fields are reset before each test and both links are closed after it.
 */
package com.yx.corelib.communication;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.yx.corelib.callback.ConnectBluetoothCallback;
import com.yx.corelib.communication.vdi.ReadVdiInfo;
import com.yx.corelib.communication.vdi.VdiInfo;
import com.yx.corelib.ftdi.FT_Device;
import com.yx.corelib.util.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import android.content.Intent;

import com.yx.corelib.util.FileUtils;
import com.yx.server.WebServiceStandIn;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class DataServiceTest {
    /**
     * All broadcasts the service sends are recorded on this application and read back through its
     * shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private DataService service;

    @Before
    public void create() {
        service = new DataService(app);
        // AppConfig is static and shared between tests. A fresh VdiInfo clears any XBOOT set
        // before, and a null voltage is what the polling loops wait to see change.
        AppConfig.vdiBean = new VdiInfo();
        AppConfig.voltage = null;
    }

    @After
    public void close() {
        // Both links are closed even when a test used only one, so no reader keeps running into
        // the next test.
        service.disconnBlueConnection();
        service.disconnectUsb();
    }

    /** A frame: type, two length bytes, body, and the low byte of the sum. */
    static byte[] frame(int type, int... body) {
        // The frame is the body plus four bytes: type, two length bytes and the checksum.
        byte[] f = new byte[body.length + 4];
        f[0] = (byte) type;
        // The high length byte is always 0, so the length is right only while the whole frame is
        // at most 255 bytes.
        f[1] = 0;
        f[2] = (byte) f.length;
        // The sum covers the type, the length byte and the body. Example: DATA is 0x61, 0, 7, AA,
        // BB, CC, and 0x61+7+0xAA+0xBB+0xCC = 665 = 0x299, so the last byte is 0x99.
        int sum = type + f.length;
        for (int i = 0; i < body.length; i++) {
            f[3 + i] = (byte) body[i];
            sum += body[i];
        }
        f[f.length - 1] = (byte) sum;
        return f;
    }

    static final byte[] DATA = frame(0x61, 0xAA, 0xBB, 0xCC);
    /**
     * The body's second and third bytes, C8 0E, are the little-endian reading the voltage comments
     * below use.
     */
    static final byte[] VOLTAGE = frame(0xA0, 0x08, 0xC8, 0x0E, 0, 0);

    @Test
    public void bluetoothFramesReachDataServiceAndBadSumIsDropped() throws Exception {
        BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
        // Bytes written here become what the service reads from the socket.
        OutputStream vdi = shadowOf(socket).getInputStreamFeeder();
        service.connectBluetooth(socket);
        assertEquals(DataService.STATE_BLUETOOTH, service.getConnectStatus());

        vdi.write(DATA);
        vdi.flush();
        // receive gives only the body of a 0x61 frame, while receiveFrame gives the whole frame
        // with its header and checksum, as the next assertion shows.
        assertArrayEquals(new byte[]{(byte) 0xAA, (byte) 0xBB, (byte) 0xCC}, service.receive(3000));
        assertArrayEquals(DATA, service.receiveFrame(3000));

        byte[] bad = frame(0x61, 0x01, 0x02);
        // Adding one to the checksum makes this frame fail, so the service must skip all of its
        // bytes.
        bad[bad.length - 1]++;
        vdi.write(bad);
        // These bytes also fit the layout (type 0, length 5, body 0, sum 0+5+0 = 5), and receive
        // returns them whole.
        vdi.write(new byte[]{0, 0, 5, 0, 5});
        vdi.write(frame(0x61, 0x11));
        vdi.flush();
        assertArrayEquals(new byte[]{0, 0, 5, 0, 5}, service.receive(3000));
        assertArrayEquals(new byte[]{0x11}, service.receive(3000));

        vdi.write(VOLTAGE);
        vdi.flush();
        // The voltage is set asynchronously by the reader, so the test polls for up to three
        // seconds.
        long end = System.currentTimeMillis() + 3000;
        while (AppConfig.voltage == null && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        // 0x0EC8 = 3784 -> 3784 * 3300 / 4095 = 3049, + 90 above 600
        assertEquals("31.39V", AppConfig.voltage);
        // A voltage frame changes AppConfig.voltage but is not queued for receive, so nothing is
        // left to read.
        assertNull(service.receive(100));
    }

    @Test
    public void usbFramesReachDataService() throws Exception {
        FT_Device device = new FT_Device();
        service.connectUsb(device);
        assertEquals(DataService.STATE_USB, service.getConnectStatus());
        // a frame split across two USB reads: the rest arrives while the reader waits for it
        device.receive(Arrays.copyOf(DATA, 4));
        // The pause lets the reader take the first four bytes by themselves before the rest comes
        // from another thread.
        Thread.sleep(50);
        new Thread(() -> device.receive(Arrays.copyOfRange(DATA, 4, DATA.length))).start();
        assertArrayEquals(new byte[]{(byte) 0xAA, (byte) 0xBB, (byte) 0xCC}, service.receive(3000));
        assertArrayEquals(DATA, service.receiveFrame(3000));
        device.receive(new byte[]{0x06});
        assertArrayEquals(new byte[]{0x06}, service.receive(3000));
        // With this XBOOT value the service uses the other conversion, which gives 33.54V here
        // instead of 31.39V.
        AppConfig.vdiBean.setXBOOT("XBootC90");
        device.receive(VOLTAGE);
        long end = System.currentTimeMillis() + 3000;
        while (AppConfig.voltage == null && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        // 3784 * 330 * 11 / 4095 = 3354
        assertEquals("33.54V", AppConfig.voltage);
    }

    @Test
    public void vdiIdentityIsReadOverTheLink() throws Exception {
        final FT_Device device = new FT_Device();
        // Before any link is connected, reading returns a VdiInfo without a serial number.
        assertNull(new ReadVdiInfo(service).startRead().getSn());
        service.connectUsb(device);
        new Thread(() -> {
            long end = System.currentTimeMillis() + 3000;
            // The reply is sent only once the service has written its request, like a device
            // answering.
            while (device.written().length == 0 && System.currentTimeMillis() < end) {
                Thread.yield();
            }
            // The reply body is comma-separated: serial, chip, version and XBOOT, as the
            // assertions below show.
            byte[] answer = "VDI0001,CHIP42,V2.1,xbootc90".getBytes();
            int[] body = new int[answer.length];
            for (int i = 0; i < answer.length; i++) {
                body[i] = answer[i];
            }
            device.receive(frame(0x61, body));
        }).start();
        VdiInfo info = new ReadVdiInfo(service).startRead();
        assertEquals(0, info.getStatus());
        assertEquals("VDI0001", info.getSn());
        assertEquals("CHIP42", info.getChip());
        assertEquals("V2.1", info.getVdiVersion());
        assertEquals("xbootc90", info.getXBOOT());
        // The request is frame(0x30) with an empty body: length 4 and checksum 0x30 + 4 = 0x34.
        assertArrayEquals(new byte[]{0x30, 0x00, 0x04, 0x34}, device.written());
    }

    /**
     * Polls for up to ten seconds and returns the count-th broadcast (1-based) with this action,
     * or null. Idling the main looper runs work the service has posted there, and the recorded
     * list builds up over the whole test.
     */
    private Intent awaitBroadcast(String action, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            List<Intent> found = shadowOf(app).getBroadcastIntents().stream()
                    .filter(i -> action.equals(i.getAction())).collect(Collectors.toList());
            if (found.size() >= count) {
                return found.get(count - 1);
            }
            Thread.sleep(10);
        }
        return null;
    }

    @Test
    public void diagnosisUpdatesAreAnnouncedThenInstalled() throws Exception {
        WebServiceStandIn server = new WebServiceStandIn(0);
        server.start();
        try {
            // The service reads both the server URL and the storage root from AppConfig, so they
            // are set before any check.
            AppConfig.SERVER_URL = server.serviceUrl();
            AppConfig.appRootPath = app.getFilesDir().getPath();
            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            ZipOutputStream out = new ZipOutputStream(zip);
            out.putNextEntry(new ZipEntry("Menu.xml"));
            out.write("<menu id=\"root\"/>".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
            out.close();
            // A one-entry zip holding Menu.xml is offered as package BUS-1 named Bus. Its last
            // argument is false here and true for BUS-2, which is the case announced as a
            // must-update.
            server.addDiagnosisPackage("BUS-1", "Bus", zip.toByteArray(), false);

            // The first check only announces the update, with its name in update_data.
            service.check(DataService.UPDATE);
            assertEquals("Bus", awaitBroadcast(DataService.ACTION_UPDATE_DIAGNOSIS, 1).getStringExtra("update_data"));
            // The second check installs it: the zip is unpacked under the root path in a folder
            // named after the package.
            service.check(DataService.UPDATE);
            assertEquals("Bus", awaitBroadcast(DataService.ACTION_UNZIP_DIAGNOSIS, 1).getStringExtra("unzip_data"));
            assertEquals("<menu id=\"root\"/>", FileUtils.readFile(AppConfig.getRootPath() + "Bus/Menu.xml"));

            server.addDiagnosisPackage("BUS-2", "Bus2", zip.toByteArray(), true);
            service.check(DataService.UPDATE);
            assertEquals("Bus2", awaitBroadcast(DataService.ACTION_MUST_UPDATE_DIAGNOSIS, 1).getStringExtra("mustupdate_data"));
            // Exactly one ordinary update broadcast exists, so neither the installed Bus nor the
            // must-update Bus2 was announced again as an ordinary update.
            assertEquals(1, shadowOf(app).getBroadcastIntents().stream()
                    .filter(i -> DataService.ACTION_UPDATE_DIAGNOSIS.equals(i.getAction())).count());
        } finally {
            server.stop();
        }
    }

    @Test
    public void connectionStateFollowsTheLink() throws Exception {
        assertEquals(DataService.STATE_NONE, service.getConnectStatus());
        final AtomicReference<String> result = new AtomicReference<>();
        ConnectBluetoothCallback cb = new ConnectBluetoothCallback() {
            public void onsuccess() { result.set("ok"); }
            public void onfailed() { result.set("failed"); }
        };
        service.startBlueToothAutoConnect(cb);
        // With no saved device address the failure callback has already run when the call returns,
        // and no saved device is reported.
        assertEquals("failed", result.get());
        assertNull(service.getSavedBtDevice());

        // A saved address is enough for auto-connect to try: the state is CONNECTING at once and
        // becomes BLUETOOTH after the success callback.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(DataService.PREF_BT_ADDRESS, "00:11:22:33:44:55").commit();
        result.set(null);
        service.startBlueToothAutoConnect(cb);
        assertEquals(DataService.STATE_CONNECTING, service.getConnectStatus());
        long end = System.currentTimeMillis() + 5000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        assertEquals("ok", result.get());
        assertEquals(DataService.STATE_BLUETOOTH, service.getConnectStatus());
        service.disconnBlueConnection();
        assertEquals(DataService.STATE_NONE, service.getConnectStatus());

        FT_Device device = new FT_Device();
        service.connectUsb(device);
        assertEquals(DataService.STATE_USB, service.getConnectStatus());
        service.disconnectUsb();
        assertEquals(DataService.STATE_NONE, service.getConnectStatus());
        // The UI-update broadcast is posted to the main looper, so the looper is idled before the
        // recorded broadcasts are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> DataService.ACTION_UPDATE_UI.equals(i.getAction())));
    }
}
