/*
 * Robolectric tests of adding a place: from the map page the test picks the current location, a
 * started service looks up its address, the radius step sends the location as JSON to
 * SelectWallpaperActivity, and saving there writes a PaperSpot to Realm. Every test uses the
 * class's Geocoder shadow, which returns a list the test sets in a static field before the
 * activity starts, and real native graphics, so pictures are actually decoded. The shared helpers
 * come from MainActivityTest.
 */
package com.quanobex.paperspot;

import static com.quanobex.paperspot.MainActivityTest.click;
import static com.quanobex.paperspot.MainActivityTest.grant;
import static com.quanobex.paperspot.MainActivityTest.nextStartedActivity;
import static com.quanobex.paperspot.MainActivityTest.pager;
import static com.quanobex.paperspot.MainActivityTest.pickAndCropPicture;
import static com.quanobex.paperspot.MainActivityTest.runStartedServices;
import static com.quanobex.paperspot.MainActivityTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;

import com.quanobex.paperspot.model.PaperSpot;
import com.quanobex.paperspot.model.PaperSpotProvider;
import com.quanobex.paperspot.ui.MainActivity;
import com.quanobex.paperspot.ui.SelectWallpaperActivity;
import com.quanobex.paperspot.utils.GsonHelper;
import com.quanobex.paperspot.utils.Pref;

import io.realm.Realm;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NewPlaceTest.ShadowAddressGeocoder.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // ImageView.setImageURI decodes the picture for real
public class NewPlaceTest {

    /** A Geocoder that finds the addresses a test gives, for every point. */
    @Implements(Geocoder.class)
    public static class ShadowAddressGeocoder {
        /**
         * Static, so it is shared across tests; startOnMapPage replaces it before each activity
         * starts. The same list comes back for any point and any maxResults, and an empty list
         * means no address was found.
         */
        static List<Address> sAddresses = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return sAddresses;
        }
    }

    private static MainActivity startOnMapPage(List<Address> addresses) {
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        // This GPS fix becomes the last known location, which the location stub reads first, so
        // the picked place is 52.52, 13.405.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(52.52);
        location.setLongitude(13.405);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        ShadowAddressGeocoder.sAddresses = addresses;
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // With the location permission and no spots, page 1 is the map page.
        pager(activity).setCurrentItem(1, false);
        click(activity, R.id.fab_locationSelected);
        // Two seconds of looper time let the selection finish and move on to the radius step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    @Test
    public void newPlaceFromMapToSavedSpotPage() throws Exception {
        Address address = new Address(Locale.US);
        address.setAddressLine(0, "1 Main St");
        address.setAddressLine(1, "Berlin");
        List<Address> addresses = new ArrayList<>();
        addresses.add(address);
        MainActivity activity = startOnMapPage(addresses);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fab_radiusSelected).getVisibility());
        runStartedServices();
        // The two address lines are joined with ", ", and the result only reaches Pref once the
        // lookup service has run.
        assertEquals("1 Main St, Berlin", Pref.getLastFoundAddress());

        SeekBar seekBar = activity.findViewById(R.id.seekbar);
        // The listener is called directly with progress 19, which the assertions below expect to
        // give a radius of 2000 m.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 19, true);
        ((CheckBox) activity.findViewById(R.id.keepAfterLeave)).setChecked(true);
        click(activity, R.id.fab_radiusSelected);
        ShadowActivity.IntentForResult started = nextStartedActivity(activity);
        assertEquals(2, started.requestCode);
        // The "location" extra is JSON, parsed back with the app's own Gson instance.
        LocationData data = GsonHelper.getGsonInstance().fromJson(started.intent.getStringExtra("location"), LocationData.class);
        assertEquals(52.52, data.getLocation().latitude, 1e-9);
        assertEquals(2000, data.getRadiusInMeters());
        assertTrue(data.isKeepOnLeaveFence());

        SelectWallpaperActivity select = Robolectric.buildActivity(SelectWallpaperActivity.class, started.intent).setup().get();
        // Saving with neither picture nor title must keep the activity open and show a toast.
        click(select, R.id.button_save);
        assertFalse(select.isFinishing());
        assertEquals("Choose a picture and enter a title", ShadowToast.getTextOfLatestToast());
        click(select, R.id.button_pick);
        // The pick helper works on any activity, here the one that started the pick.
        String picture = pickAndCropPicture(select);
        ((EditText) select.findViewById(R.id.editText_title)).setText("Home");
        click(select, R.id.button_save);
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        PaperSpot spot = PaperSpotProvider.getAll(Realm.getDefaultInstance()).get(0);
        assertEquals("Home", spot.getTitle());
        assertEquals(picture, spot.realmGet$filePathUri());
        assertEquals("1 Main St, Berlin", spot.getAddress());
        assertEquals(13.405, spot.realmGet$longitude(), 1e-9);
        assertEquals(2000, spot.realmGet$radiusInMeters());
        assertTrue(spot.realmGet$keepOnLeaveFence());

        // The main activity gets RESULT_OK with no data, then shows the new spot's page, 1, with
        // its title.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals(1, pager(activity).getCurrentItem());
        assertTrue(titles(activity).contains("Home"));
    }

    @Test
    public void failedAddressLookupKeepsUnknownAddressAndBackUndoesThePick() throws Exception {
        // An empty address list makes the lookup store "Unknown Address".
        MainActivity activity = startOnMapPage(new ArrayList<Address>());
        runStartedServices();
        assertEquals("Unknown Address", Pref.getLastFoundAddress());
        assertEquals(View.GONE, activity.findViewById(R.id.fab_locationSelected).getVisibility());
        // Back undoes the location pick: the select button shows again and the pager returns to
        // page 0.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fab_locationSelected).getVisibility());
        assertEquals(0, pager(activity).getCurrentItem());
    }
}
