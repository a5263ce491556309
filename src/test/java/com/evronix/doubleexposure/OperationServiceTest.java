/*
 * Checks the ad SDK's OperationService by handing intents straight to onHandleIntent and reading
 * what is left behind. It looks at local broadcasts, the "<key>_lastupdate" entries in the
 * "com.appnext.base.store" preferences, and the runner's log, from which lastAction reads the
 * action that ran. op builds an intent from a config JSON and an action. handle builds a fresh
 * service for each intent and runs it on the test thread. The time checks rely on
 * TestSupport.idleFor moving the looper clock, which the instrumented package's currentTimeMillis
 * follows.
 */
package com.evronix.doubleexposure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.appnext.base.services.OperationService;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.LocalBroadcaster;

/**
 * The ad SDK's OperationService: activity re-broadcasts, operations, the 4 s throttle, skips and errors.
 * Its package is instrumented so that its System.currentTimeMillis follows the main looper's clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.appnext.base")
public class OperationServiceTest {
    /**
     * Used both as the extra's name and as its value.
     */
    static final String DETECTED = "com.appnext.sdk.DETECTED_ACTIVITIES";
    /**
     * A collect operation with key "t" and an "Interval" cycle, the kind the 4 s throttle applies
     * to.
     */
    static final String INTERVAL = "{\"key\":\"t\",\"type\":\"collect\",\"cycle_type\":\"Interval\"}";
    final Application app = RuntimeEnvironment.getApplication();
    final SharedPreferences store = app.getSharedPreferences("com.appnext.base.store", Context.MODE_PRIVATE);

    static void handle(Intent intent) {
        // Calling onHandleIntent directly runs the work at once on this thread instead of on the
        // service's worker.
        Robolectric.buildIntentService(OperationService.class, intent).create().get().onHandleIntent(intent);
    }

    Intent op(String config, String action) {
        return new Intent(app, OperationService.class).putExtra("config_data_obj", config).putExtra("action", action);
    }

    /** The action of the last operation run for the key, from the runner's log. */
    String lastAction(String key) {
        String action = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("OperationService")) {
            if (item.msg.endsWith(" (" + key + ")")) {
                // A log line ending " (key)" is split around that suffix, which is key.length() +
                // 3 characters long (" (k)" is 4 for key "k"); the text after the first 4
                // characters up to the suffix is the action. Later lines overwrite earlier ones,
                // so the last run wins.
                action = item.msg.substring(4, item.msg.length() - key.length() - 3);
            }
        }
        return action;
    }

    @Test
    public void detectedActivitiesAreRebroadcastAndRunNoOperation() {
        final List<Intent> sent = new ArrayList<>();
        // Only broadcasts sent through LocalBroadcaster reach this receiver; a system broadcast
        // would not.
        LocalBroadcaster.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent);
            }
        }, new IntentFilter("com.appnext.sdk.ACTIVITIES_BROADCAST_ACTION"));
        List<DetectedActivity> activities = Arrays.asList(new DetectedActivity(DetectedActivity.WALKING, 70),
                new DetectedActivity(DetectedActivity.STILL, 30));
        // The first intent carries an ActivityRecognitionResult; the second has the DETECTED
        // marker but no result, and must send nothing.
        handle(op("{\"key\":\"k\"}", "run").putExtra(DETECTED, DETECTED)
                .putExtra(ActivityRecognitionResult.EXTRA_RESULT, new ActivityRecognitionResult(activities, 1L)));
        handle(op("{\"key\":\"k\"}", "run").putExtra(DETECTED, DETECTED));
        // Lets the posted local broadcast be delivered before counting.
        TestSupport.idle();
        assertEquals(1, sent.size());
        assertEquals(activities, sent.get(0).getSerializableExtra("com.appnext.sdk.ACTIVITIES_EXTRA"));
        // No lastupdate entry, so neither intent ran an operation.
        assertFalse(store.contains("k_lastupdate"));
    }

    @Test
    public void operationRunsByActionElseByConfigKey() {
        handle(op("{\"key\":\"k\"}", "act"));
        // With no action extra, the config key "j" is used as the action, as the next assertions
        // show.
        handle(new Intent(app, OperationService.class).putExtra("config_data_obj", "{\"key\":\"j\"}"));
        assertEquals("act", lastAction("k"));
        assertEquals("j", lastAction("j"));
        assertTrue(store.contains("j_lastupdate"));
    }

    @Test
    public void intervalOperationSkippedUnder4sUnlessMonitoring() {
        String monitoring = "{\"key\":\"m\",\"type\":\"MONITORING\",\"cycle_type\":\"interval\"}";
        // Moves the clock well past zero before the first run.
        TestSupport.idleFor(10000);
        handle(op(INTERVAL, "a1"));
        handle(op(monitoring, "b1"));
        TestSupport.idleFor(3999);
        // 3999 ms after a1, so the interval operation is skipped, while the MONITORING one
        // (written with a lower-case "interval") still runs b2.
        handle(op(INTERVAL, "a2"));
        handle(op(monitoring, "b2"));
        assertEquals("a1", lastAction("t"));
        assertEquals("b2", lastAction("m"));
        // At exactly 4000 ms the interval operation runs again, so the limit is not exclusive of 4
        // s.
        TestSupport.idleFor(1);
        handle(op(INTERVAL, "a3"));
        assertEquals("a3", lastAction("t"));
    }

    @Test
    public void missingOrBadConfigRunsNothingErrorsAreLoggedLatStoresOnlyFlag() {
        // A null intent, an intent with no config, and a config that is not JSON each store
        // nothing.
        handle(null);
        handle(new Intent(app, OperationService.class).putExtra("action", "x"));
        handle(op("not json", "x"));
        assertTrue(store.getAll().isEmpty());

        // A String under the lastupdate key is read as a long, so the throwable logged under
        // "Appnext" is a ClassCastException and not a crash.
        store.edit().putString("t_lastupdate", "not a long").commit();
        handle(op(INTERVAL, "x"));
        assertTrue(ShadowLog.getLogsForTag("Appnext").get(0).throwable instanceof ClassCastException);

        store.edit().clear().commit();
        // With ad tracking limited, the only preference written is lat=true; no lastupdate is
        // stored for k.
        Settings.Secure.putInt(app.getContentResolver(), "limit_ad_tracking", 1);
        handle(op("{\"key\":\"k\"}", "x"));
        assertEquals("{lat=true}", store.getAll().toString());
    }
}
