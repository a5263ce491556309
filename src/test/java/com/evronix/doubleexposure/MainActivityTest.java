/*
 * Clicks each control of MainActivity's home screen under Robolectric at a 360x640 dp screen and
 * follows what each one starts. main() builds the activity and clears intents started during
 * setup, so each test sees only its own. Ad ids are static on SplshMainActivity. Setting them to
 * "id" makes the gallery button wait on a loading dialog, and noAds() resets them to "NA" after
 * every test so that later tests run without ads.
 */
package com.evronix.doubleexposure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/** Every button of the home screen, driven as a user would. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MainActivityTest {

    private MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Setup may start intents of its own; clearing them keeps the next-started checks on the
        // clicked control.
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    @After
    public void noAds() {
        SplshMainActivity.facebookPlacementId = SplshMainActivity.adMobUnitId = SplshMainActivity.appnextAdId = "NA";
    }

    @Test
    public void menuOpensSettingsWhoseBackCloses() throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.menuact).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        Activity setting = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
        assertEquals("Setting", ((TextView) setting.findViewById(R.id.titleText)).getText().toString());
        setting.findViewById(R.id.backbotton).performClick();
        assertTrue(setting.isFinishing());
    }

    @Test
    public void privacyRowShowsPolicyAndBackReturnsHome() throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.privacy_layout).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(privcy_activity.class, next).setup().get();
        // The policy page loads its address into the WebView and shows its title.
        assertEquals("https://policy.example/home", shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadedUrl());
        assertEquals("Privacypolicy", ((TextView) page.findViewById(R.id.titleText)).getText().toString());
        page.findViewById(R.id.backbotton).performClick();
        // Back on the policy page starts the home screen and also finishes the page.
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void shareRowOffersRecommendation() {
        MainActivity main = main();
        main.findViewById(R.id.shareLayout).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Multiple Photo Blender", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The share text is checked by a fragment, so the rest of the message can change.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("recommend you this application"));
    }

    @Test
    public void rateRowAsksMarketOrToastsWithoutOne() {
        MainActivity main = main();
        main.findViewById(R.id.rate_layout).performClick();
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The rate row asks the store app for this package's details page and shows no toast when
        // that works.
        assertEquals("market://details?id=com.evronix.doubleexposure", market.getDataString());
        assertNull(ShadowToast.getTextOfLatestToast());

        // With activity checks on, a start that no installed activity can handle fails, which
        // drives the toast fallback.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        main.findViewById(R.id.rate_layout).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void galleryOpensAtOnceOffline() throws Exception {
        // The offline state is set before the build, so the gallery opens without any dialog.
        TestSupport.offline();
        MainActivity main = main();
        main.findViewById(R.id.gallery_btn).performClick();
        assertEquals(ViewImageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void galleryOnlineWaitsForAdChain() throws Exception {
        SplshMainActivity.facebookPlacementId = SplshMainActivity.adMobUnitId = SplshMainActivity.appnextAdId = "id";
        // Back in front after a pause alone (a permission dialog, say): a loaded ad may show.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().pause().resume().get();
        shadowOf(main).clearNextStartedActivities();
        assertTrue(main.isResumed);
        main.findViewById(R.id.gallery_btn).performClick();
        // Online, the tap first shows the loading dialog. The gallery starts only after the looper
        // idles, and the dialog is closed by then.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Ad Loading...", shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(main).getNextStartedActivity());
        TestSupport.idle();
        assertEquals(ViewImageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pickedPictureOpensEachEditorAndCancelOpensNothing() throws Exception {
        File picture = TestSupport.write(TestSupport.quadrants(40, 30),
                new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png"));
        Uri uri = Uri.fromFile(picture);
        MainActivity main = main();
        int[] buttons = {R.id.selectPhoto, R.id.pip_btn, R.id.mirror_btn};
        // The select button goes to the handcrop CropActivity; the mirror button goes to the
        // CropActivity of this package, which has the same simple name.
        Class<?>[] editors = {com.evronix.doubleexposure.handcrop.CropActivity.class, PIpActivity.class, CropActivity.class};
        for (int i = 0; i < 3; i++) {
            main.findViewById(buttons[i]).performClick();
            Intent chooser = shadowOf(main).getNextStartedActivity();
            Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            assertEquals("image/*", pick.getType());
            // A cancelled pick starts nothing.
            shadowOf(main).receiveResult(chooser, Activity.RESULT_CANCELED, null);
            assertNull(shadowOf(main).getNextStartedActivity());
            main.findViewById(buttons[i]).performClick();
            // The OK result carries the picked URI as its data.
            shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(uri));
            Intent editor = shadowOf(main).getNextStartedActivity();
            assertEquals(editors[i].getName(), editor.getComponent().getClassName());
            // Hand crop gets the URI as a string in "uri_img". The other editors get it as a
            // Parcelable "URI", and only the mirror editor gets "ctg" set to "MIRROR".
            if (i == 0) {
                assertEquals(uri.toString(), editor.getStringExtra("uri_img"));
            } else {
                assertEquals(uri, editor.getParcelableExtra("URI"));
                assertEquals(i == 2 ? "MIRROR" : null, editor.getStringExtra("ctg"));
            }
        }
    }

    @Test
    public void startAsksMissingPermissionsAndMakesFolder() {
        File folder = new File(Environment.getExternalStorageDirectory(), "MultiplePhotoEditor");
        assertFalse(folder.exists());
        // Camera is granted beforehand, so the request must list exactly the four other
        // permissions, in this order.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = main();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.SET_WALLPAPER), Arrays.asList(asked.requestedPermissions));
        // Starting the home screen creates the picture folder.
        assertTrue(folder.isDirectory());
    }

    @Test
    public void backAsksBeforeExit() throws Exception {
        MainActivity main = main();
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Cancel closes the exit dialog and keeps the home screen open; OK in a second dialog
        // finishes it.
        dialog.findViewById(R.id.cancel_layout).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_layout).performClick();
        assertTrue(main.isFinishing());
    }
}
