/*
 * Robolectric tests that drive MainActivity's pager of wallpaper pages from end to end. The static
 * helpers seed the default Realm with spots whose pictures are real PNG files, grant permissions
 * on the application, answer the picture pick and crop activities, and run the IntentServices the
 * screen starts, so results land in Realm and Pref as they would on a device. The tests rely on
 * the page order the activity builds: page 0 shows the current or default wallpaper, one page per
 * stored spot follows in the order the spots were added, and the last page is the permission or
 * map page. Most steps idle the main looper afterwards, because clicks, dialogs and service
 * results post their work there. NewPlaceTest reuses these helpers.
 */
package com.quanobex.paperspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.IntentService;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.quanobex.paperspot.model.PaperSpot;
import com.quanobex.paperspot.model.PaperSpotProvider;
import com.quanobex.paperspot.ui.CropWallpaperActivity;
import com.quanobex.paperspot.ui.MainActivity;
import com.quanobex.paperspot.utils.Pref;
import com.quanobex.paperspot.views.LockedViewPager;
import com.quanobex.paperspot.wallpaper.SetWallpaperIntentService;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWallpaperManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Grants on the application shadow, so any later permission check by an activity sees it; it
     * must come before the activity checks, that is, before setup or before the test delivers a
     * permission result.
     */
    static void grant(String permission) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
    }

    static String writeImage(String name) throws Exception {
        // The file goes into the app's files directory under the given name, so two calls with the
        // same name overwrite one picture.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 60x40 ARGB bitmap is enough to give the spot a decodable PNG at its stored
            // path.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /**
     * Saves a spot with title "Spot " plus the id, a 500 m radius and a fresh picture file in one
     * Realm transaction. It returns the unmanaged object, not the managed copy that copyToRealm
     * makes, so later edits in Realm do not show on it. Call it before the activity is set up, or
     * call initAdapter afterwards, so the pager includes the spot.
     */
    static PaperSpot addSpot(String id, double latitude, double longitude, boolean keepOnLeaveFence) throws Exception {
        PaperSpot spot = new PaperSpot();
        spot.realmSet$id(id);
        spot.setTitle("Spot " + id);
        spot.realmSet$latitude(latitude);
        spot.realmSet$longitude(longitude);
        spot.realmSet$radiusInMeters(500);
        spot.realmSet$keepOnLeaveFence(keepOnLeaveFence);
        spot.setWallpaper(writeImage(id + ".png"));
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealm(spot);
        realm.commitTransaction();
        return spot;
    }

    /** Runs every service started so far, and those they start, as Android would. */
    @SuppressWarnings("unchecked")
    static void runStartedServices() throws Exception {
        // Idling first lets work already posted to the main looper start its services before the
        // queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        // getNextStartedService removes each intent it returns, so the loop ends once no service
        // is pending, including services started by the ones just run.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends IntentService> service =
                    (Class<? extends IntentService>) Class.forName(intent.getComponent().getClassName());
            // Each intent is assumed to name an IntentService; handleIntent runs its work right
            // here on the test thread instead of a worker thread.
            Robolectric.buildIntentService(service, intent).create().handleIntent();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Idles the main looper until the activity starts another one, while background threads work. */
    static ShadowActivity.IntentForResult nextStartedActivity(Activity activity) throws Exception {
        // Polls at most 500 times with 10 ms sleeps, about five seconds of real time, because the
        // activity may start the next screen only after a background thread posts back to the main
        // looper.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Reading the started activity also removes it, so each call returns the next one
            // started.
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            if (started != null) {
                return started;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no activity started");
    }

    /** Answers the pick (8) with a picture the test makes, crops it (32) and returns the cropped path. */
    static String pickAndCropPicture(Activity activity) throws Exception {
        ShadowActivity.IntentForResult pick = nextStartedActivity(activity);
        assertEquals(8, pick.requestCode);
        // Registering the PNG under this content URI before the result is delivered lets the
        // activity open the picked item as a stream.
        Uri picked = Uri.parse("content://media/external/images/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 300x200 picture is larger than the one addSpot writes, so the crop screen gets a real
        // image to work on.
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

        ShadowActivity.IntentForResult crop = nextStartedActivity(activity);
        assertEquals(32, crop.requestCode);
        // The crop activity is built from the very intent MainActivity started, so it receives
        // whatever extras that intent carries; clicking crop makes it finish with RESULT_OK and
        // the cropped file path in the "path" extra.
        CropWallpaperActivity cropActivity = Robolectric.buildActivity(CropWallpaperActivity.class, crop.intent).setup().get();
        cropActivity.findViewById(R.id.button_crop).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropActivity).getResultCode());
        Intent cropped = shadowOf(cropActivity).getResultIntent();
        // The crop result goes back under the same intent, so the activity matches it to request
        // 32; the idle lets its handler store the path before this method returns it.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, cropped);
        shadowOf(Looper.getMainLooper()).idle();
        return cropped.getStringExtra("path");
    }

    /** Clicks and idles, so the click's posted work runs and ButterKnife takes clicks again. */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static LockedViewPager pager(Activity activity) {
        return activity.findViewById(R.id.viewPager);
    }

    /** The titles of the pages the pager holds now. */
    static String titles(Activity activity) {
        // Advancing the clock by one second lets delayed posts, such as page changes, finish
        // first. Only the pages the pager has created as children are read, not every adapter
        // page, and a page without a title view adds just "|"; for example, two pages titled A and
        // B give "A|B|".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StringBuilder titles = new StringBuilder();
        LockedViewPager pager = pager(activity);
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView title = pager.getChildAt(i).findViewById(R.id.textView_title);
            titles.append(title == null ? "" : title.getText()).append('|');
        }
        return titles.toString();
    }

    @Test
    public void launchShowsDefaultPageAndPermissionPage() {
        // With no location permission and no spots, the pager holds the default page and the
        // permission page, and the circle indicator draws one dot per page.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertTrue(titles(activity).contains("Current Wallpaper"));
        assertEquals("No Specific Location", ((TextView) activity.findViewById(R.id.textView_subtitle)).getText().toString());
        assertEquals(2, pager(activity).getAdapter().getCount());
        assertNotNull(activity.findViewById(R.id.fab_permission));
        assertEquals(2, ((android.view.ViewGroup) activity.findViewById(R.id.circleIndicator)).getChildCount());
    }

    @Test
    public void grantingLocationBringsTheMapPage() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        click(activity, R.id.fab_permission);
        // The test delivers the permission result itself after granting, since only the request is
        // recorded here.
        assertEquals(16, shadowOf(activity).getLastRequestedPermission().requestCode);
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(16, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        // Once granted, the map fragment takes the place of the permission page and its button.
        assertNotNull(activity.findViewById(R.id.mapFragment));
        assertEquals(null, activity.findViewById(R.id.fab_permission));
    }

    @Test
    public void pageSurvivesRecreationBackStepsLeftAndMapPageLocks() throws Exception {
        // With the location permission and two spots, the pages are default 0, spot a 1, spot b 2
        // and map 3.
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        addSpot("a", 1, 1, false);
        addSpot("b", 2, 2, false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        pager(controller.get()).setCurrentItem(2, false);
        // recreate rebuilds the activity through saved state, so page 2 must come back from that
        // state.
        MainActivity activity = controller.recreate().get();
        assertEquals(2, pager(activity).getCurrentItem());
        // Back on a spot page steps one page to the left, from 2 to 1.
        activity.onBackPressed();
        assertEquals(1, pager(activity).getCurrentItem());

        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        // On a spot page the pager accepts the touch for swiping; on the map page 3 it refuses it,
        // which leaves map gestures to the map.
        assertTrue(pager(activity).onTouchEvent(down));
        pager(activity).setCurrentItem(3, false);
        assertFalse(pager(activity).onTouchEvent(down));
    }

    @Test
    public void editTitleRenamesTheSpotAndIgnoresAnEmptyTitle() throws Exception {
        addSpot("a", 1, 1, false);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        pager(activity).setCurrentItem(1, false);
        // The first pass renames the spot to "Office"; the second enters a blank title, which must
        // be ignored, so the title stays "Office".
        for (String title : new String[]{"Office", " "}) {
            click(activity, R.id.editTitle);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(android.R.id.edit)).setText(title);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Office", PaperSpotProvider.getAll(Realm.getDefaultInstance()).get(0).getTitle());
        assertTrue(titles(activity).contains("Office"));
    }

    @Test
    public void removeWallpaperDeletesTheSpotAndStepsBack() throws Exception {
        // Page 2 is spot b, so the removal must delete b and leave a.
        addSpot("a", 1, 1, false);
        addSpot("b", 2, 2, false);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        pager(activity).setCurrentItem(2, false);
        click(activity, R.id.removeWallpaper);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RealmResults<PaperSpot> spots = PaperSpotProvider.getAll(Realm.getDefaultInstance());
        assertEquals(1, spots.size());
        assertEquals("a", spots.get(0).getId());
        // The step back to page 1 happens after a delay, hence the 300 ms of looper time; the
        // pager then has 3 pages: default, spot a and the last page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(1, pager(activity).getCurrentItem());
        assertEquals(3, pager(activity).getAdapter().getCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decoding fails for real
    public void setAsWallpaperSetsTheSpotsPicture() throws Exception {
        PaperSpot spot = addSpot("a", 1, 1, false);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        pager(activity).setCurrentItem(1, false);
        click(activity, R.id.setAsWallpaper);
        // The click only starts a service, which sets the wallpaper and records the id and path in
        // Pref, so it must run before those are checked.
        runStartedServices();
        assertEquals("a", Pref.getCurrentWallpaperId());
        assertEquals(spot.realmGet$filePathUri(), Pref.getCurrentWallpaperPath());
        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // A spot whose picture file is gone leaves the wallpaper as it was.
        assertTrue(new File(addSpot("b", 2, 2, false).realmGet$filePathUri()).delete());
        // initAdapter rebuilds the pages so that spot b, added after setup, appears as page 2.
        activity.initAdapter();
        pager(activity).setCurrentItem(2, false);
        click(activity, R.id.setAsWallpaper);
        runStartedServices();
        assertEquals("a", Pref.getCurrentWallpaperId());
    }

    @Test
    public void changeLocationWallpaperReplacesOnlyThatSpotsPicture() throws Exception {
        // With storage already granted, the click goes straight to the picture pick instead of
        // asking first.
        grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        PaperSpot first = addSpot("a", 1, 1, false);
        String firstPath = first.realmGet$filePathUri();
        addSpot("b", 2, 2, false);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        pager(activity).setCurrentItem(2, false);
        click(activity, R.id.changeLocationWallpaper);
        String cropped = pickAndCropPicture(activity);
        RealmResults<PaperSpot> spots = PaperSpotProvider.getAll(Realm.getDefaultInstance());
        // Only the current page's spot (b at page 2) gets the cropped picture; a keeps its path,
        // and the pager stays on page 2.
        assertEquals(firstPath, spots.get(0).realmGet$filePathUri());
        assertEquals(cropped, spots.get(1).realmGet$filePathUri());
        assertEquals(2, pager(activity).getCurrentItem());
    }

    @Test
    public void changeDefaultWallpaperAsksForStorageThenStoresTheCroppedPicture() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        click(activity, R.id.changeDefaultWallpaper);
        // Without the storage permission the click first asks for it with request code 4.
        assertEquals(4, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Removes any activity started before the grant, so the next one read is the pick that
        // follows the grant.
        shadowOf(activity).getNextStartedActivityForResult();
        grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(4, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        String cropped = pickAndCropPicture(activity);
        // A cropped default picture is stored as a real file in Pref, and the default page then
        // shows its title.
        assertEquals(cropped, Pref.getDefaultWallpaperPath());
        assertTrue(new File(cropped).isFile());
        assertTrue(titles(activity).contains("Default Wallpaper"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decoding fails for real
    public void pickedContentThatCannotBeReadStartsNoCrop() throws Exception {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Uri notAPicture = Uri.parse("content://media/external/images/2");
        shadowOf(activity.getContentResolver()).registerInputStream(notAPicture, new ByteArrayInputStream("text".getBytes()));
        // A resource that does not exist, and a stream that is no picture.
        for (Uri picked : new Uri[]{Uri.parse("android.resource://com.quanobex.paperspot/0"), notAPicture}) {
            click(activity, R.id.changeDefaultWallpaper);
            ShadowActivity.IntentForResult pick = nextStartedActivity(activity);
            shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
            for (int i = 0; i < 500 && ShadowDialog.getLatestDialog().isShowing(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
        }
        // Neither failed pick may store a default picture.
        assertEquals(null, Pref.getDefaultWallpaperPath());
    }

    /** Robolectric's WallpaperManager keeps the bitmap set but its getDrawable gives null. */
    @Implements(WallpaperManager.class)
    public static class ShadowWallpaperDrawable extends ShadowWallpaperManager {
        @Implementation
        protected Drawable getDrawable() {
            // Wraps whatever system bitmap was set last; set one before anything asks for the
            // drawable.
            return new BitmapDrawable(getBitmap(WallpaperManager.FLAG_SYSTEM));
        }
    }

    @Test
    @Config(shadows = ShadowWallpaperDrawable.class)
    public void setCurrentWallpaperDefaultSavesTheSystemWallpaper() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The 30x50 system bitmap is what the click must save as the default picture.
        WallpaperManager.getInstance(activity).setBitmap(Bitmap.createBitmap(30, 50, Bitmap.Config.ARGB_8888));
        click(activity, R.id.setCurrentWallpaperDefault);
        // The save runs off the main thread, so this polls up to 500 times; each titles call also
        // advances the looper clock by one second.
        for (int i = 0; i < 500 && !titles(activity).contains("Default Wallpaper"); i++) {
            Thread.sleep(10);
        }
        assertTrue(titles(activity).contains("Default Wallpaper"));
        assertTrue(new File(Pref.getDefaultWallpaperPath()).isFile());
    }
}
