package com.yx.hcxr.d60;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.yx.uilib.R;
import com.yx.uilib.app.YxApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void appStartsOnTheLauncher() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof YxApplication);
        AppTestSupport.bindServices();
        ATSMainActivity home = Robolectric.buildActivity(ATSMainActivity.class).setup().get();
        assertEquals("V1.0.0", ((TextView) home.findViewById(R.id.big_version_num)).getText().toString());
    }
}
