/*
 * Robolectric tests for the geofence flow and for spot storage, using helpers from
 * MainActivityTest to grant permissions, add spots, write images and run queued services. The
 * first test walks one scenario through registration, enter and exit handling, a wallpaper set in
 * between, and a deleted spot. The second edits and deletes spots, initialises Realm again and
 * reads the spots back.
 */
package com.quanobex.paperspot;

import static com.quanobex.paperspot.MainActivityTest.addSpot;
import static com.quanobex.paperspot.MainActivityTest.grant;
import static com.quanobex.paperspot.MainActivityTest.runStartedServices;
import static com.quanobex.paperspot.MainActivityTest.writeImage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.quanobex.paperspot.geofence.GeoFenceRegisterService;
import com.quanobex.paperspot.model.PaperSpot;
import com.quanobex.paperspot.model.PaperSpotProvider;
import com.quanobex.paperspot.utils.Pref;
import com.quanobex.paperspot.wallpaper.SetWallpaperIntentService;

import io.realm.Realm;
import io.realm.RealmResults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GeofenceTest {

    /**
     * Simulates a location fix, then runs queued services so the transition and wallpaper services
     * finish before the asserts.
     */
    private static void moveTo(double latitude, double longitude) throws Exception {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
        runStartedServices();
    }

    @Test
    public void fencesSetTheSpotsWallpaperOnEnterAndTheDefaultOnLeave() throws Exception {
        // Without this permission, GeoFenceRegisterService returns without registering anything.
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        // home loses its wallpaper on exit, while work keeps its wallpaper.
        PaperSpot home = addSpot("home", 10, 10, false);
        addSpot("work", 20, 20, true);
        String defaultPath = writeImage("default.png");
        // Exits restore this path only because a default is set.
        Pref.setDefaultWallpaperPath(defaultPath);
        GeoFenceRegisterService.start(RuntimeEnvironment.getApplication());
        runStartedServices();
        // Registration marks each spot it adds.
        assertTrue(home.realmGet$wasAddedToGeofenceService());

        // A point just off home's centre, inside its fence.
        moveTo(10, 10.001);
        assertEquals("home", Pref.getCurrentWallpaperId());
        assertEquals(home.realmGet$filePathUri(), Pref.getCurrentWallpaperPath());
        moveTo(0, 0);
        // home doesn't keep its wallpaper, so leaving it restores the default.
        assertEquals(defaultPath, Pref.getCurrentWallpaperPath());

        // A spot that keeps its wallpaper leaves it in place.
        moveTo(20, 20);
        assertEquals("work", Pref.getCurrentWallpaperId());
        moveTo(0, 0);
        assertEquals("work", Pref.getCurrentWallpaperId());

        // A wallpaper set since entering stays when leaving.
        moveTo(10, 10);
        // Records work as the current id, so leaving home no longer matches it.
        SetWallpaperIntentService.start(RuntimeEnvironment.getApplication(), "work", home.realmGet$filePathUri());
        moveTo(0, 0);
        assertEquals("work", Pref.getCurrentWallpaperId());

        // A removed spot stops triggering once the fences are registered again.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Deleting must happen inside a write transaction.
        home.deleteFromRealm();
        realm.commitTransaction();
        GeoFenceRegisterService.start(RuntimeEnvironment.getApplication());
        runStartedServices();
        moveTo(10, 10);
        // Entering home's old area changes nothing.
        assertEquals("work", Pref.getCurrentWallpaperId());
    }

    @Test
    public void spotsReadBackAfterTheStoreIsLoadedAgain() throws Exception {
        PaperSpot kept = addSpot("a", 1.5, 2.5, true);
        PaperSpot removed = addSpot("b", 3, 4, false);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        kept.setTitle("Renamed");
        kept.setWallpaper("/files/new.jpg");
        removed.deleteFromRealm();
        realm.commitTransaction();

        // Initialising again and opening a new instance reads the stored data rather than the
        // earlier objects.
        Realm.init(RuntimeEnvironment.getApplication());
        RealmResults<PaperSpot> spots = PaperSpotProvider.getAll(Realm.getDefaultInstance());
        // Only the kept spot remains, with its edits.
        assertEquals(1, spots.size());
        assertEquals("a", spots.get(0).getId());
        assertEquals("Renamed", spots.get(0).getTitle());
        assertEquals("/files/new.jpg", spots.get(0).realmGet$filePathUri());
        // Compares the stored double within a tolerance.
        assertEquals(2.5, spots.get(0).realmGet$longitude(), 1e-9);
        assertTrue(spots.get(0).realmGet$keepOnLeaveFence());
    }
}
