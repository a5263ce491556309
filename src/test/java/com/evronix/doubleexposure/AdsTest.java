/*
 * Robolectric tests for the splash screen's download of ad ids, the ad chain it runs before
 * opening the next screen, and the ad slots on the other screens. route sends the ad host's HTTPS
 * requests to a loopback JDK HttpServer, which splashWith starts with a fixed status and reply.
 * Each test then checks the captured method and body, the static id fields on SplshMainActivity,
 * and the "Ads" log lines that adRequests collects. tearDown stops the server and the request
 * queue and resets every static id to "NA", so one test's ids never reach the next.
 */
package com.evronix.doubleexposure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evronix.doubleexposure.handcrop.CropActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Splash ad settings (a loopback stand-in of the ad server), the splash ad chain and the ad slots
 * of the other screens. The ad stand-ins log each request under the tag "Ads".
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    HttpServer server;
    /**
     * Written on the server's handler thread and read on the test thread, which is why they are
     * volatile.
     */
    volatile String method, body;
    SplshMainActivity splash;

    /**
     * Routes https://adserver.example/... to the loopback server; other https addresses keep the
     * JDK's handler (taken from a URL made before the factory, inherited by new URL(context, spec)).
     * The factory is JVM-wide and set once; the target is a system property so any sandbox sees it.
     */
    static void route(String target) throws IOException {
        // The property also works as a flag. URL.setURLStreamHandlerFactory throws an Error if it
        // is called a second time in the JVM, so the factory is installed only on the first call,
        // and later calls only change the target.
        if (System.getProperty("adserver.route") == null) {
            final URL jdkHttps = new URL("https://localhost/");
            // Returning null for any protocol other than https leaves that protocol with the JDK's
            // default handler.
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                URL to(URL u) throws IOException {
                    // getFile keeps the path and query, so a request for /adsfolder/getAds.php on
                    // the ad host becomes that same path on the loopback target. The property is
                    // read for each connection, so the latest route call wins.
                    return "adserver.example".equals(u.getHost())
                            ? new URL(System.getProperty("adserver.route") + u.getFile()) : new URL(jdkHttps, u.toString());
                }

                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    return to(u).openConnection();
                }

                @Override
                protected URLConnection openConnection(URL u, Proxy p) throws IOException {
                    return to(u).openConnection(p);
                }

                @Override
                protected int getDefaultPort() {
                    return 443;
                }
            });
        }
        System.setProperty("adserver.route", target);
    }

    /** Starts the ad server answering every request with the status and reply, and launches the splash. */
    Intent splashWith(int status, String reply) throws Exception {
        // Port 0 lets the OS pick a free port, which is read back from getAddress below.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/adsfolder/getAds.php", ex -> {
            method = ex.getRequestMethod();
            body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, not the character count. The status is sent as
            // given, so a 500 still carries the reply body.
            ex.sendResponseHeaders(status, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        route("http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort());
        splash = Robolectric.buildActivity(SplshMainActivity.class).setup().get();
        return TestSupport.nextStarted(splash);
    }

    static List<String> adRequests() {
        List<String> out = new ArrayList<>();
        // Only the message text is kept, in the order it was logged, so tests can compare exact
        // sequences.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            out.add(item.msg);
        }
        return out;
    }

    @After
    public void tearDown() throws Exception {
        if (server != null) {
            server.stop(0);
        }
        if (splash != null) {
            splash.requestQueue.stop();
        }
        // getFields lists public fields only. f.set(null, ...) works on these static fields, and
        // every one whose name ends in "Id" is reset, admobAppId included.
        for (Field f : SplshMainActivity.class.getFields()) {
            if (f.getName().endsWith("Id")) {
                f.set(null, "NA");
            }
        }
        // Also static, and the ad-slot test adds one path to it per round.
        ViewImageActivity.imagePaths.clear();
    }

    @Test
    public void onlineSplashPostsPackageStoresIdsAndRunsChainToSplashActivity() throws Exception {
        // The reply does not contain admobAppId, so it must keep this preset value.
        SplshMainActivity.admobAppId = "kept";
        Intent next = splashWith(200, "{\"adMobUnitId\":\"am\",\"facebookPlacementId\":\"fb\",\"appnextPlacementId\":\"an\","
                + "\"appnextBannerId\":\"ab\",\"facebookNativeId\":\"fn\"}");
        assertEquals("POST", method);
        // The regex accepts the package pair with or without a trailing &.
        assertTrue(body, body.matches("app_package=com\\.evronix\\.doubleexposure&?"));
        assertEquals(Arrays.asList("kept", "am", "fb", "an", "ab", "fn"), Arrays.asList(SplshMainActivity.admobAppId,
                SplshMainActivity.adMobUnitId, SplshMainActivity.facebookPlacementId, SplshMainActivity.appnextPlacementId,
                SplshMainActivity.appnextBannerId, SplshMainActivity.facebookNativeId));
        // The three interstitial ids taken from the reply are tried in turn, and each logs no fill
        // before SplashActivity opens.
        assertEquals(Arrays.asList("AdMob interstitial am: no fill", "Facebook interstitial fb: no fill",
                "Appnext interstitial an: no fill"), adRequests());
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void unreadableReplyKeepsIdsAndStillOpensNext() throws Exception {
        SplshMainActivity.appnextBannerId = "kept";
        // A 200 reply that is not JSON changes no id. The preset id stays, and an id that was
        // never set stays "NA".
        Intent next = splashWith(200, "<html>not json</html>");
        assertEquals("kept", SplshMainActivity.appnextBannerId);
        assertEquals("NA", SplshMainActivity.adMobUnitId);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void serverErrorKeepsIdsAndStillOpensNext() throws Exception {
        SplshMainActivity.adMobUnitId = "kept";
        // With status 500 the reply's id is ignored and the chain runs on the preset id. That step
        // logs no fill, and the later ids are still "NA" from tearDown, so nothing more is logged.
        Intent next = splashWith(500, "{\"adMobUnitId\":\"am\"}");
        assertEquals("POST", method);
        assertEquals("kept", SplshMainActivity.adMobUnitId);
        assertEquals(Arrays.asList("AdMob interstitial kept: no fill"), adRequests());
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** An "NA" id opens the next screen at its own step; the steps before it answered no fill. */
    @Test
    public void naIdEndsChainAtItsStep() {
        splash = Robolectric.buildActivity(SplshMainActivity.class).setup().get();
        // Each row puts "NA" at a different step. Step 0 tries nothing, step 1 logs one no-fill,
        // and step 2 logs two, which is what the size check counts.
        String[][] ids = {{"NA", "fb", "an"}, {"am", "NA", "an"}, {"am", "fb", "NA"}};
        for (int step = 0; step < ids.length; step++) {
            SplshMainActivity.adMobUnitId = ids[step][0];
            SplshMainActivity.facebookPlacementId = ids[step][1];
            SplshMainActivity.appnextPlacementId = ids[step][2];
            ShadowLog.clear();
            splash.showAdMobAd(new Intent(splash, SplashActivity.class));
            TestSupport.idle();
            assertEquals(step, adRequests().size());
            assertEquals(SplashActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            // getNextStartedActivity consumes the intent, so the null on the second read proves
            // that exactly one screen opened in each round.
            assertNull(shadowOf(splash).getNextStartedActivity());
        }
    }

    /** Home, gallery, viewer and hand crop: ids "NA", ids set, ids set but offline. */
    @Test
    public void adSlotsLoadConfiguredPlacementsAndStayHiddenOnNoFill() throws Exception {
        File pic = TestSupport.write(TestSupport.quadrants(40, 40),
                new File(RuntimeEnvironment.getApplication().getCacheDir(), "ad.png"));
        String banner = "Appnext banner ab: no fill";
        // The order follows the launch order below: the viewer, crop and gallery screens each log
        // a banner, then the home screen logs the native ad and a banner.
        List<String> noFill = Arrays.asList(banner, banner, banner, "Facebook native fn: no fill", banner);
        for (int round = 0; round < 3; round++) {
            SplshMainActivity.appnextBannerId = round == 0 ? "NA" : "ab";
            SplshMainActivity.facebookNativeId = round == 0 ? "NA" : "fn";
            if (round == 2) {
                // Round 0 sets both ids to "NA", and round 2 sets them but goes offline. Both
                // rounds expect no logged requests, and only round 1 expects the no-fill lines.
                TestSupport.offline();
            }
            ShadowLog.clear();
            // Added every round, so imagePaths grows by one per round until tearDown clears it.
            ViewImageActivity.imagePaths.add(pic.getPath());
            Activity show = Robolectric.buildActivity(ImageShowActivity.class).setup().get();
            Activity crop = Robolectric.buildActivity(CropActivity.class, new Intent()
                    .putExtra("uri_img", Uri.fromFile(pic).toString())).setup().get();
            Activity gallery = Robolectric.buildActivity(ViewImageActivity.class).setup().get();
            Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            TestSupport.idle();
            assertEquals(round == 1 ? noFill : Arrays.asList(), adRequests());
            // Every slot must end up GONE in every round, whether or not its ids are set, so a
            // slot is never shown without an ad.
            for (View slot : new View[]{show.findViewById(R.id.bannerContainers), crop.findViewById(R.id.banner),
                    main.findViewById(R.id.frame), main.findViewById(R.id.appnext), gallery.findViewById(R.id.adContainer)}) {
                assertEquals(View.GONE, slot.getVisibility());
            }
        }
    }
}
