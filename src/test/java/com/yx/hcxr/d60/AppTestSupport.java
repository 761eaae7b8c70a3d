package com.yx.hcxr.d60;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.yx.corelib.core.AnalyseService;
import com.yx.corelib.db.VDIDaoImpl;
import com.yx.corelib.ftdi.FT_Device;
import com.yx.corelib.jsonbean.BindVDIInfo;
import com.yx.corelib.jsonbean.UserInfo;
import com.yx.uilib.app.YxApplication;
import com.yx.uilib.screenrecorder.RecordService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.yx.corelib.util.AppConfig;
import com.yx.corelib.util.FileUtils;
import com.yx.corelib.xml.loader.LocaleStrings;
import com.yx.corelib.xml.loader.MenuParser;
import com.yx.corelib.xml.model.Menu;
import com.yx.uilib.diagnosis.activity.ListMenuActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/** Test support: the app's services bound for real, and waiting on the main looper. */
public class AppTestSupport {
    /** Robolectric hands bound services no binder unless told: give it the real services'. */
    public static AnalyseService bindServices() {
        Application app = RuntimeEnvironment.getApplication();
        AnalyseService analyse = register(app, AnalyseService.class);
        register(app, RecordService.class);
        return analyse;
    }

    private static <T extends Service> T register(Application app, Class<T> cls) {
        T service = Robolectric.buildService(cls).create().get();
        Intent intent = new Intent(app, cls);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, cls), service.onBind(intent));
        return service;
    }

    /** A signed-in user, the VDI on USB, and the VDI bound to the user, so that systems can be activated. */
    public static void bindVdi() {
        UserInfo user = new UserInfo();
        user.setUSERID("1001");
        AppConfig.currentUser = user;
        YxApplication.getDataService().connectUsb(new FT_Device());
        AppConfig.vdiSn = "VDI0001";
        AppConfig.vdiChip = "CHIP42";
        BindVDIInfo bind = new BindVDIInfo();
        bind.setVDISN("VDI0001");
        bind.setHARDWAREID("CHIP42");
        new VDIDaoImpl(RuntimeEnvironment.getApplication()).insert(bind);
    }

    static final File TRUCK = new File("src/test/resources/diagnosis/Truck");

    /** Puts the sample vehicle under the app's diagnosis root. */
    public static File copyVehicle() throws IOException {
        File dest = new File(AppConfig.getRootPath(), "Truck");
        for (File f : Files.walk(TRUCK.toPath()).map(Path::toFile).collect(Collectors.toList())) {
            File to = new File(dest, TRUCK.toPath().relativize(f.toPath()).toString());
            if (f.isDirectory()) {
                to.mkdirs();
            } else {
                Files.copy(f.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        return dest;
    }

    /** The intent that opens the sample vehicle's menu under the given breadcrumb path. */
    public static Intent menuIntent(Application app, String path) {
        File dir = new File(AppConfig.getRootPath(), "Truck");
        Menu menu = new MenuParser(LocaleStrings.loadTable(dir + "/StrTable.txt")).parse(FileUtils.readFile(dir + "/Menu.xml"));
        return new Intent(app, ListMenuActivity.class).putExtra("menu", menu)
                .putExtra(AppConfig.KEY_MENU_PATH, path).putExtra(AppConfig.KEY_CAPTION_ID, menu.getId())
                .putExtra(AppConfig.KEY_CURRENT_PATH, dir.getPath() + "/");
    }

    /** Whether this process holds the file open (read from /proc/self/fd). */
    public static boolean isOpen(File file) throws IOException {
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                if (Files.readSymbolicLink(fd.toPath()).equals(file.getCanonicalFile().toPath())) {
                    return true;
                }
            } catch (IOException closedMeanwhile) {
            }
        }
        return false;
    }

    /** Runs the main looper (its clock going on with real time) until the condition holds or ten seconds pass. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }
}
