package com.yx.hcxr.d60;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.yx.corelib.core.AnalyseService;
import com.yx.uilib.screenrecorder.RecordService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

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

    /** Runs the main looper until the condition holds or ten seconds pass. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }
}
