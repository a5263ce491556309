package com.evronix.doubleexposure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: launches the app as Android would (its MAIN/LAUNCHER activity) with no network, lets
 * the splash timers run and follows each started screen until MainActivity shows, writing a PNG of
 * each screen to target/screens/. The README's start command runs this class alone.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startReachesMainThroughSplash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.offline();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(intent);

        List<String> screens = new ArrayList<>();
        Activity activity = null;
        for (int step = 0; step < 5 && intent != null; step++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, intent).setup().get();
            screens.add(cls.getSimpleName());
            TestSupport.writeScreen(activity, screens.size() + "-" + cls.getSimpleName());
            if (activity instanceof MainActivity) {
                break;
            }
            intent = TestSupport.nextStarted(activity);
        }
        assertEquals("[SplshMainActivity, SplashActivity, MainActivity]", screens.toString());
    }
}
