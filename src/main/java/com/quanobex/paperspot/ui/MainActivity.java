/*
 * Runs the wallpaper pager screen. Page 0 shows the default wallpaper, each middle page i shows
 * the PaperSpot at index i - 1 of PaperSpotProvider.getAll, and the last page holds a map for
 * picking a new location. Bottom-sheet buttons start image picking and cropping, title edits,
 * removal and setting a wallpaper now. Their results come back through the request-code handlers,
 * which write to Pref or Realm and then rebuild the pages with initAdapter. On the map page,
 * camera moves set mTarget and redraw a radius circle, and the chosen point, radius and keep flag
 * go to SelectWallpaperActivity.
 */
package com.quanobex.paperspot.ui;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.quanobex.paperspot.LocationData;
import com.quanobex.paperspot.R;
import com.quanobex.paperspot.geofence.GeoFenceRegisterService;
import com.quanobex.paperspot.locationaddress.FetchAddressIntentService;
import com.quanobex.paperspot.model.PaperSpot;
import com.quanobex.paperspot.model.PaperSpotProvider;
import com.quanobex.paperspot.utils.CopyAndCropTask;
import com.quanobex.paperspot.utils.ImageFilePathHelper;
import com.quanobex.paperspot.utils.Pref;
import com.quanobex.paperspot.views.CircleIndicator;
import com.quanobex.paperspot.views.LockedViewPager;
import com.quanobex.paperspot.wallpaper.SetWallpaperIntentService;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;

import org.michaelevans.aftermath.OnActivityResult;

public class MainActivity extends BaseLocationActivity implements OnMapReadyCallback, ViewPager.OnPageChangeListener {

    public static final int RADIUS_DEFAULT = 1000;
    /**
     * Radius in metres of the circle drawn while no new location is chosen, and the value
     * mRadiusMeters is reset to on leaving the map.
     */
    public static final int RADIUS_POINT = 50;

    /**
     * Package-private so MainActivity$$ViewBinder can assign them; they are null before binding
     * and after unbind.
     */
    @Bind(R.id.circleIndicator) CircleIndicator mIndicator;
    @Bind(R.id.viewPager) LockedViewPager mViewPager;

    @Bind(R.id.bottomsheet_default_wallpaper) LinearLayout mDefaultWallpaperBottomsheet;
    @Bind(R.id.bottomsheet_location_wallpaper) LinearLayout mLocationWallpaperBottomsheet;
    @Bind(R.id.coordinatorLayout) CoordinatorLayout mCoordinatorLayout;

    /**
     * Created in onCreate from the two bound sheets. The click handlers and page scrolling expand
     * or hide them.
     */
    private BottomSheetBehavior<LinearLayout> mDefaultWallpaperBottomsheetBehaviour;
    private BottomSheetBehavior<LinearLayout> mLocationWallpaperBottomsheetBehaviour;
    /**
     * Supplied by the map page through onSetMapContainer; onBackFromMap resizes it whenever the
     * location fab is found.
     */
    private FrameLayout mMapContainer;
    private GoogleMap mGoogleMap;

    /**
     * Built once with its stroke and fill colours, then only recentred and resized on each redraw.
     */
    private CircleOptions mCircleOptions;
    /**
     * Supplied through onSetKeepAfterLeave; onRadiusSelected reads its checked state, so it must
     * be set before then.
     */
    private CheckBox mKeepAfterLeave;

    /**
     * mTarget is the map camera centre. mSelectedNewLocation is true from onLocationSelected until
     * onBackFromMap, and during that time mRadiusMeters follows the radius animation and the seek
     * bar.
     */
    private int mRadiusMeters;
    private LatLng mTarget;
    private boolean mSelectedNewLocation;
    private WallpaperPagerAdapter mAdapter;
    /**
     * Kept between the pick and crop results; onImageCropped creates a new one if it is null by
     * then.
     */
    private CopyAndCropTask mCopyAndCropTask;
    private Uri mTempraryWallpaperFileUri;

    protected AddressResultReceiver mResultReceiver;
    /**
     * Stays true from onLocationSelected until onUpdateAddressUI, so onConnected can start the
     * address lookup if the client connects later.
     */
    protected boolean mAddressRequested;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected void onUpdateAddressUI() {
        // The lookup has answered, so a reconnect does not start it again.
        mAddressRequested = false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The Handler is created on the main thread, for the address lookups started from
        // onLocationSelected and onConnected.
        mResultReceiver = new AddressResultReceiver(new Handler());

        mDefaultWallpaperBottomsheetBehaviour = BottomSheetBehavior.from(mDefaultWallpaperBottomsheet);
        mLocationWallpaperBottomsheetBehaviour = BottomSheetBehavior.from(mLocationWallpaperBottomsheet);

        // setHideable(true) comes before setState(STATE_HIDDEN), because only a hideable sheet may
        // be hidden.
        mDefaultWallpaperBottomsheetBehaviour.setHideable(true);
        mDefaultWallpaperBottomsheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);

        mLocationWallpaperBottomsheetBehaviour.setHideable(true);
        mLocationWallpaperBottomsheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the page so onRestoreInstanceState can return to it after the activity is
        // recreated.
        outState.putInt("position", mViewPager.getCurrentItem());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The pager ignores a page until it has an adapter, so it gets one before being restored.
        initAdapter();
        super.onRestoreInstanceState(savedInstanceState);
        // Falls back to page 0 when no position was saved.
        mViewPager.setCurrentItem(savedInstanceState.getInt("position", 0), false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the pages on each resume so they match the current Realm contents.
        initAdapter();
        GeoFenceRegisterService.start(this);
    }

    @Override
    protected void onPause() {
        // Removes the map fragment synchronously before pausing; onRadiusSelected does the same
        // before opening SelectWallpaperActivity.
        FragmentManager fm = getSupportFragmentManager();
        Fragment f = fm.findFragmentById(R.id.mapFragment);
        if (f != null) {
            fm.beginTransaction().remove(f).commitNow();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Shows the up arrow once the map exists; onOptionsItemSelected routes it to
        // onBackFromMap.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mGoogleMap = googleMap;
        // Every camera move copies the new centre into mTarget and redraws the circle there, so
        // the circle tracks the map centre.
        mGoogleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
                mTarget = mGoogleMap.getCameraPosition().target;
                onUpdateRadiusCircle();
            }
        });
        // If the map page is already current, onPageSelected ran while mGoogleMap was still null
        // and skipped its map setup, so that setup is repeated here.
        if (mViewPager.getCurrentItem() == mAdapter.getCount() - 1) {
            onUpdateMapUI(true);
            centerOnLastLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 4 comes from onStartChangeWallpaper: if read access is now granted, the deferred
        // image pick starts. Code 16 rebuilds the pages once location is granted. Both branches
        // recheck the permission rather than reading grantResults.
        if (requestCode == 4) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Pref.setCurrentItemPosition(mViewPager.getCurrentItem());
                CopyAndCropTask.onStartPickImage(this);
            }
        } else if (requestCode == 16) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                initAdapter();
            }
        }
    }

    @OnActivityResult(8)
    public void onImagePicked(int resultCode, Intent data) {
        // Restores the page saved by onStartChangeWallpaper before the result is checked, so even
        // a cancelled pick returns to the page where the change began.
        initAdapter();
        mViewPager.setCurrentItem(Pref.getCurrentItemPosition(), false);

        // A cancelled pick, or one with no data, goes through onBackPressed. Example: cancelling
        // on page 3 moves to page 2, and on page 0 the activity is left.
        if (resultCode != Activity.RESULT_OK || data == null) {
            onBackPressed();
            return;
        }
        Uri selectedFileUri = data.getData();
        mCopyAndCropTask = new CopyAndCropTask();
        // Kept in a field because onImageCropped uses it when the crop result arrives.
        mCopyAndCropTask.onImagePicked(this, selectedFileUri);
    }

    @OnActivityResult(32)
    public void onImageCropped(int resultCode, Intent data) {
        initAdapter();
        mViewPager.setCurrentItem(Pref.getCurrentItemPosition(), false);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        String path = data.getStringExtra("path");

        if (mCopyAndCropTask == null) {
            mCopyAndCropTask = new CopyAndCropTask();
        }

        // The returned Uri names the cropped file. Page 0 stores its path as the default
        // wallpaper; any other page updates spot index - 1, so page 2 updates results.get(1).
        mTempraryWallpaperFileUri = mCopyAndCropTask.onImageCropped(this, path, null);
        int index = mViewPager.getCurrentItem();
        if (index == 0) {
            Pref.setDefaultWallpaperPath(mTempraryWallpaperFileUri.getPath());
        } else {
            index = index - 1;
            Realm realm = Realm.getDefaultInstance();
            RealmResults<PaperSpot> results = PaperSpotProvider.getAll(realm);
            // The old path is read before setWallpaper overwrites it; in the other order the old
            // file could no longer be found.
            realm.beginTransaction();
            // delete the previous wallpaper file
            File file = new File(results.get(index).realmGet$filePathUri());
            file.delete();

            results.get(index).setWallpaper(mTempraryWallpaperFileUri.getPath());
            realm.commitTransaction();
            realm.close();
        }
        // Rebuilds again so the page shows the new image, then starts geofence registration with
        // the updated data.
        initAdapter();
        GeoFenceRegisterService.start(this);
    }

    @OnActivityResult(2)
    public void onNewWallpaperSet(int resultCode, Intent data) {
        // Only a successful result proceeds. It then shows page count - 2, the page just before
        // the map; with a count of 5 that is page 3.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        initAdapter();
        mViewPager.setCurrentItem(mAdapter.getCount() - 2, true);
        GeoFenceRegisterService.start(this);
    }

    private void onUpdateRadiusCircle() {
        if (mGoogleMap != null) {
            // Before a location is chosen, the circle marks the centre at RADIUS_POINT (50 m);
            // afterwards it uses mRadiusMeters.
            int radius = (mSelectedNewLocation) ? mRadiusMeters : RADIUS_POINT;

            if (mCircleOptions == null) {
                mCircleOptions = new CircleOptions().strokeWidth(3)
                        .strokeColor(Color.parseColor("#80424242"))
                        .fillColor(Color.parseColor("#25424242"));
            }
            mCircleOptions = mCircleOptions.center(mTarget).radius(radius);

            // clear also removes the previous circle, so only one circle is drawn at a time.
            mGoogleMap.clear();
            if (mCircleOptions != null && mGoogleMap != null) {
                mGoogleMap.addCircle(mCircleOptions);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Any swipe closes an open sheet, because the sheet's actions act on the current page.
        if (mDefaultWallpaperBottomsheetBehaviour.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mDefaultWallpaperBottomsheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
        if (mLocationWallpaperBottomsheetBehaviour.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mLocationWallpaperBottomsheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackFromMap();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageSelected(int position) {
        // Page count - 1 is the map page. With location permission, the map's controls are
        // enabled, the map centres on the last fix and the pager is locked. Any other page, or
        // missing permission, unlocks the pager.
        boolean navigatedToLastItem = position == mAdapter.getCount() - 1;
        if (navigatedToLastItem && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            onUpdateMapUI(true);
            centerOnLastLocation();
            mViewPager.setLocked(true);
        } else {
            mViewPager.setLocked(false);
        }
    }

    @Override
    public void onBackPressed() {
        // From the map page, back resets the map and moves left. A middle page moves left one
        // page, and only page 0 leaves the activity.
        if (mViewPager.getCurrentItem() == mAdapter.getCount() - 1) {
            onBackFromMap();
        } else if (mViewPager.getCurrentItem() != 0) {
            onSwipeBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void onSeekBarChanged(int radius) {
        // Ignored until a location is chosen, so the seek bar cannot resize the small marker
        // circle.
        if (mSelectedNewLocation) {
            mRadiusMeters = radius;
            onUpdateRadiusCircle();
        }

    }

    public void onBackFromMap() {
        // When the location fab is found, the selection is undone: the fab is shown, the radius
        // returns to RADIUS_POINT, the container goes back to full height, map gestures are
        // enabled and the circle is redrawn. The page moves left either way.
        FloatingActionButton fab = findViewById(R.id.fab_locationSelected);
        if (fab != null) {
            fab.show();
            mRadiusMeters = RADIUS_POINT;
            mMapContainer.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            mMapContainer.requestLayout();
            mSelectedNewLocation = false;
            onUpdateMapUI(true);
            onUpdateRadiusCircle();
        }
        onSwipeBack();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        super.onConnected(connectionHint);
        // Starts the lookup that onLocationSelected could not start while disconnected. This
        // repeats on each connect until onUpdateAddressUI clears the flag.
        if (mAddressRequested) {
            FetchAddressIntentService.startService(this, mTarget, mResultReceiver);
        }
    }

    public void onSetMapContainer(FrameLayout mapContainer) {
        mMapContainer = mapContainer;
    }

    public void onRadiusSelected() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment f = fm.findFragmentById(R.id.mapFragment);
        if (f != null) {
            fm.beginTransaction().remove(f).commitNow();
        }

        // mTarget and mRadiusMeters hold the last camera centre and radius; mKeepAfterLeave must
        // already have been supplied.
        LocationData data = new LocationData();
        data.setLocation(mTarget);
        data.setRadiusInMeters(mRadiusMeters);
        data.setKeepOnLeaveFence(mKeepAfterLeave.isChecked());

        SelectWallpaperActivity.startActivity(this, data);
    }

    public void onLocationSelected(final FrameLayout mapContainer) {
        // Resets the stored address to a placeholder before a new lookup begins.
        Pref.setLastFoundAddress("Unknown Address");

        FloatingActionButton fab = findViewById(R.id.fab_locationSelected);
        fab.hide();
        // The selection runs once; a second tap only hides the fab again until onBackFromMap
        // clears mSelectedNewLocation.
        if (!mSelectedNewLocation) {
            mSelectedNewLocation = true;

            // If the client is not connected yet, setting mAddressRequested lets onConnected start
            // the lookup later.
            if (mGoogleApiClient.isConnected() && mTarget != null) {
                FetchAddressIntentService.startService(this, mTarget, mResultReceiver);
            }
            mAddressRequested = true;

            // Google maps modes
            onUpdateMapUI(false);

            // Zooms to 12.5 over 800 ms. Only when the zoom finishes does the container shrink and
            // the radius animate, with each radius step redrawing the circle. A cancelled zoom
            // skips both.
            final float targetZoom = 12.5f;
            mGoogleMap.animateCamera(CameraUpdateFactory.zoomTo(targetZoom), 800,
                    new GoogleMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                            MapHeightAnimator mapHeightAnimator = new MapHeightAnimator(mapContainer);
                            RadiusAnimator.RadiusAnimatorListener listener = new RadiusAnimator.RadiusAnimatorListener() {
                                @Override
                                public void onRadiusValueUpdate(int radius) {
                                    mRadiusMeters = radius;
                                    onUpdateRadiusCircle();
                                }

                                @Override
                                public FloatingActionButton getSetRadiusFab() {
                                    return findViewById(R.id.fab_radiusSelected);
                                }
                            };
                            mapHeightAnimator.onAnimate(listener);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }
    }

    /**
     * Uses zoom level 15 and does nothing without a last fix or before the map is ready.
     */
    private void centerOnLastLocation() {
        Location loc = getLastLocation();
        if (loc != null && mGoogleMap != null) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(loc.getLatitude(), loc.getLongitude()), 15);
            mGoogleMap.moveCamera(cameraUpdate);
        }
    }

    private void onSwipeBack() {
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);
    }

    /**
     * false freezes the map while the radius is chosen, so the user cannot move the camera and
     * mTarget stays put.
     */
    private void onUpdateMapUI(boolean enabled) {
        if (mGoogleMap != null) {
            mGoogleMap.setMyLocationEnabled(enabled);
            mGoogleMap.getUiSettings().setMyLocationButtonEnabled(enabled);
            mGoogleMap.getUiSettings().setZoomGesturesEnabled(enabled);
            mGoogleMap.getUiSettings().setScrollGesturesEnabled(enabled);
        }
    }

    public void initAdapter() {
        // The current page is read first and set again last, because setAdapter starts the new
        // adapter at page 0.
        int position = mViewPager.getCurrentItem();
        Realm realm = Realm.getDefaultInstance();
        RealmResults<PaperSpot> results = PaperSpotProvider.getAll(realm);
        mAdapter = new WallpaperPagerAdapter(this, results);
        mViewPager.setAdapter(mAdapter);
        mIndicator.initCircleList();
        mIndicator.setViewPager(mViewPager);
        // Removing before adding keeps a single registration of this listener across repeated
        // calls.
        mViewPager.removeOnPageChangeListener(this);
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setCurrentItem(position, false);
    }

    public void onEditDefaultWallpaper() {
        mDefaultWallpaperBottomsheetBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public void onEditLocationWallpaper() {
        mLocationWallpaperBottomsheetBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public void onSetKeepAfterLeave(CheckBox checked) {
        mKeepAfterLeave = checked;
    }


    @OnClick(R.id.removeWallpaper)
    public void onRemoveWallpaper() {
        // After the user confirms, deletes the spot at index current page - 1 of the Realm
        // results.
        final AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
        dlgAlert.setTitle("Remove Wallpaper?");
        dlgAlert.setMessage("This will remove this location-wallpaper binding from PaperSpot. Are you sure you want to continue?");
        dlgAlert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Realm realm = Realm.getDefaultInstance();
                RealmResults<PaperSpot> results = PaperSpotProvider.getAll(realm);
                PaperSpot spot = results.get(mViewPager.getCurrentItem() - 1);
                File file = new File(spot.realmGet$filePathUri());
                // The file and, inside the transaction, the Realm row are deleted at once.
                file.delete();

                realm.beginTransaction();
                spot.deleteFromRealm();
                realm.commitTransaction();
                realm.close();

                onWallpaperRemoved();
            }
        });
        dlgAlert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dlgAlert.show();
    }

    public void onWallpaperRemoved() {
        // Example: removing page 3 slides to page 2. After 300 ms the pages are rebuilt without
        // the spot and page 2 is set again, so the slide plays before the rebuild.
        final int position = mViewPager.getCurrentItem() - 1;
        mViewPager.setCurrentItem(position, true);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initAdapter();
                mViewPager.setCurrentItem(position, false);
            }
        }, 300);
    }

    @OnClick(R.id.editTitle)
    public void onEditWallpaperTitle() {
        mLocationWallpaperBottomsheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);
        // The Realm stays open until the callback saves the title, because spot is a live Realm
        // object that needs it.
        final Realm realm = Realm.getDefaultInstance();
        RealmResults<PaperSpot> results = PaperSpotProvider.getAll(realm);
        final PaperSpot spot = results.get(mViewPager.getCurrentItem() - 1);
        EditTitleDialog.startDialog(this, spot.getTitle(), new EditTitleDialog.EditTitleListener() {
            @Override
            public void onTitleChanged(String title) {
                realm.beginTransaction();
                spot.setTitle(title);
                realm.commitTransaction();
                realm.close();
                initAdapter();
            }
        });
    }

    @OnClick(R.id.changeDefaultWallpaper)
    public void onChangeDefaultWallpaper() {
        mDefaultWallpaperBottomsheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);
        onStartChangeWallpaper();
    }

    @OnClick(R.id.setAsWallpaper)
    public void setAsWallpaperNow() {
        mLocationWallpaperBottomsheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);
        Realm realm = Realm.getDefaultInstance();
        RealmResults<PaperSpot> results = PaperSpotProvider.getAll(realm);
        final PaperSpot spot = results.get(mViewPager.getCurrentItem() - 1);
        // Passes the spot's id and file path to SetWallpaperIntentService, which does the work;
        // the snackbar only announces it.
        SetWallpaperIntentService.start(this, spot.getId(), spot.realmGet$filePathUri());
        Snackbar.make(mCoordinatorLayout, "Setting " + spot.getTitle() + " as wallpaper", Snackbar.LENGTH_LONG).show();
        realm.close();
    }

    @OnClick(R.id.changeLocationWallpaper)
    public void onChangeLocationWallpaper() {
        mLocationWallpaperBottomsheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);
        onStartChangeWallpaper();
    }

    private void onStartChangeWallpaper(){
        // Without read access, asks with code 4 and stops, and onRequestPermissionsResult resumes
        // if access is granted. The page is saved in Pref so the pick and crop handlers can return
        // to it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    4);
            return;
        }
        Pref.setCurrentItemPosition(mViewPager.getCurrentItem());
        CopyAndCropTask.onStartPickImage(MainActivity.this);
    }

    @OnClick(R.id.setCurrentWallpaperDefault)
    public void onSetCurrentWallpaperAsDefault() {
        mDefaultWallpaperBottomsheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);

        // Runs off the main thread because reading and writing the system wallpaper bitmap can be
        // slow. Views are touched only in the Runnable posted to mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                WallpaperManager manager = WallpaperManager.getInstance(MainActivity.this);
                // Casts the system wallpaper to a BitmapDrawable. A recycled bitmap is skipped,
                // which leaves the default path unchanged, but the pages are still rebuilt.
                BitmapDrawable drawable = (BitmapDrawable) manager.getDrawable();
                Bitmap bitmap = drawable.getBitmap();
                if(!bitmap.isRecycled()) {
                    Uri uri = ImageFilePathHelper.writeToTempImageAndGetPathUri(MainActivity.this, bitmap);
                    // The bitmap is the manager's shared one, also shown on page 0, so it is not
                    // recycled; once written, the manager lets go of it.
                    manager.forgetLoadedWallpaper();
                    Pref.setDefaultWallpaperPath(uri.getPath());
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        initAdapter();
                        Snackbar.make(mCoordinatorLayout, "Default wallpaper was set", Snackbar.LENGTH_LONG).show();
                    }
                });
            }
        }).start();
    }
}
