/*
 * Builds the pages of a wallpaper pager. Page 0 shows the default or current system wallpaper, one
 * page follows for each saved PaperSpot, and the last page is either a map for picking a new
 * location or a prompt for the location permission. The constructor fixes the page kinds as a list
 * of PagerItem values, and instantiateItem switches on that list to inflate and wire each page.
 * Button, seek bar and map events are forwarded to the MainActivity, held through a weak
 * reference. When the last page is torn down, the map fragment is removed from the activity's
 * fragment manager.
 */
package com.quanobex.paperspot.ui;

import android.app.WallpaperManager;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.gms.maps.SupportMapFragment;
import com.quanobex.paperspot.PagerItem;
import com.quanobex.paperspot.R;
import com.quanobex.paperspot.model.PaperSpot;
import com.quanobex.paperspot.utils.Pref;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import io.realm.RealmResults;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class WallpaperPagerAdapter extends PagerAdapter {

    /**
     * Saved locations; index i backs pager position i + 1, since position 0 is the default
     * wallpaper page.
     */
    private final RealmResults<PaperSpot> mPaperSpots;
    /**
     * Kind of page at each position; its size is the page count. With 3 saved spots it holds 5
     * items: default, three saved, then the map or permission page.
     */
    private final ArrayList<PagerItem> mItems;
    private final LayoutInflater mInflater;
    /**
     * Weak so the adapter does not keep the activity alive; every callback reaches it through
     * get().
     */
    private final WeakReference<MainActivity> mActivity;
    /**
     * Created on the constructing thread, so Runnables posted to it run on that thread's looper.
     */
    private final Handler mHandler;

    public WallpaperPagerAdapter(MainActivity activity, RealmResults<PaperSpot> paperSpots) {
        mActivity = new WeakReference<>(activity);
        mInflater = LayoutInflater.from(activity);
        mPaperSpots = paperSpots;
        mHandler = new Handler();
        mItems = new ArrayList<>();
        mItems.add(PagerItem.DefaultWallpaper);
        for (int i = 0; i < paperSpots.size(); i++) {
            mItems.add(PagerItem.SavedLocation);
        }
        // The permission is checked once here, so which last page appears is decided when the
        // adapter is built, not when the page is shown.
        int granted = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION);
        if (granted != PackageManager.PERMISSION_GRANTED) {
            mItems.add(PagerItem.NewLocationBlocked);
        } else {
            mItems.add(PagerItem.NewLocation);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        PagerItem item = getPagerItem(position);
        ViewGroup layout;
        switch (item) {
            case SavedLocation:
                // Subtracting one turns the pager position into an index into mPaperSpots.
                layout = initSavedLocationPage(collection, position - 1);
                break;
            case NewLocation:
                layout = initNewLocationPage(collection);
                break;
            case NewLocationBlocked:
                layout = initLocationPermissionPage(collection);
                break;
            default:
                layout = initDefaultWallpaperPage(collection);
                break;
        }
        // The inflated layout is both added to the pager and returned as the page key, which
        // isViewFromObject compares by identity.
        collection.addView(layout);
        return layout;
    }

    private ViewGroup initLocationPermissionPage(ViewGroup collection) {
        ViewGroup layout = (ViewGroup) mInflater.inflate(R.layout.pager_permission_location, collection, false);
        View fab = ButterKnife.findById(layout, R.id.fab_permission);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The outcome is delivered to the activity's permission-result callback with
                // request code 16; this adapter does not react to it.
                ActivityCompat.requestPermissions(mActivity.get(), new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                        16);
            }
        });
        return layout;
    }

    @NonNull
    private ViewGroup initNewLocationPage(ViewGroup collection) {
        // Inflated without a parent, unlike the other pages; instantiateItem adds it to the pager
        // afterwards.
        ViewGroup layout = (ViewGroup) mInflater.inflate(R.layout.pager_map, null);
        final Toolbar toolbar = layout.findViewById(R.id.toolbar);
        final FrameLayout mapContainer = layout.findViewById(R.id.mapContainer);
        CheckBox keepAfterLeave = layout.findViewById(R.id.keepAfterLeave);
        final TextView radiusText = ButterKnife.findById(layout, R.id.radius);
        final AppCompatSeekBar seekBar = ButterKnife.findById(layout, R.id.seekbar);
        // The activity receives the map container and the keep-after-leave checkbox before any
        // listener below can call into it.
        mActivity.get().onSetMapContainer(mapContainer);
        mActivity.get().onSetKeepAfterLeave(keepAfterLeave);
        toolbar.setTitle("New Location");
        layout.findViewById(R.id.fab_locationSelected).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The container is handed over again right before the selection callback, so the
                // activity works on this page's container.
                mActivity.get().onSetMapContainer(mapContainer);
                mActivity.get().onLocationSelected(mapContainer);
            }
        });
        layout.findViewById(R.id.fab_radiusSelected).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.get().onRadiusSelected();
            }
        });
        mActivity.get().setSupportActionBar(toolbar);
        // Progress 0..49 maps to radii of 100..5000 m in 100 m steps.
        seekBar.setMax(49);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: progress 14 gives (14 + 1) * 100 = 1500 m, shown as "1.5KM".
                int radius = (progress + 1) * 100; // min is 100m
                float radiusKm = (float) radius / 1000;
                radiusText.setText(String.valueOf(radiusKm) + "KM");
                // Only user drags reach the activity; the programmatic setProgress below updates
                // the label alone.
                if (fromUser && mActivity.get() != null) {
                    mActivity.get().onSeekBarChanged(radius);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Starts at 1500 m; the change fires onProgressChanged with fromUser false, so only the
        // text is set.
        seekBar.setProgress(14);
        // The map fragment is found by id in the activity's fragment manager, and the activity is
        // passed as the callback that receives the map once it is ready.
        SupportMapFragment mapFragment = (SupportMapFragment) mActivity.get().getSupportFragmentManager()
                .findFragmentById(R.id.mapFragment);
        mapFragment.getMapAsync(mActivity.get());
        return layout;
    }

    @NonNull
    private ViewGroup initSavedLocationPage(ViewGroup collection, int position) {
        ViewGroup layout = (ViewGroup) mInflater.inflate(R.layout.pager_wallpaper, collection, false);
        final ImageView locationWallpaperImageView = ButterKnife.findById(layout, R.id.imageView_wallpaper);
        TextView title = ButterKnife.findById(layout, R.id.textView_title);
        TextView locationText = ButterKnife.findById(layout, R.id.textView_subtitle);
        FloatingActionButton edit = ButterKnife.findById(layout, R.id.fab_edit);
        final PaperSpot paperSpot = mPaperSpots.get(position);
        // The stored value is a URI string; only its path part is given to BitmapFactory.
        final String pathName = Uri.parse(paperSpot.realmGet$filePathUri()).getPath();
        title.setText(paperSpot.getTitle());
        locationText.setText(paperSpot.getAddress());
        // The worker thread lets the page be returned at once, so the image appears later.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BitmapFactory.Options options = new BitmapFactory.Options();
                // With inJustDecodeBounds the first decode only fills options with the image size
                // and returns no bitmap.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(pathName, options);
                // A sample size of 4 keeps every fourth pixel in each direction, so a 4000x3000
                // file decodes to 1000x750.
                options.inSampleSize = 4;
                options.inJustDecodeBounds = false;
                // The full decode and setImageBitmap both run inside this posted Runnable, on the
                // handler's thread rather than the worker.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        locationWallpaperImageView.setImageBitmap(
                                BitmapFactory.decodeFile(pathName, options));
                    }
                });
            }
        }).start();
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.get().onEditLocationWallpaper();
            }
        });
        return layout;
    }

    @NonNull
    private ViewGroup initDefaultWallpaperPage(ViewGroup collection) {
        ViewGroup layout = (ViewGroup) mInflater.inflate(R.layout.pager_wallpaper, collection, false);
        final ImageView defaultWallpaperImageView = ButterKnife.findById(layout, R.id.imageView_wallpaper);
        TextView title = ButterKnife.findById(layout, R.id.textView_title);
        TextView locationText = ButterKnife.findById(layout, R.id.textView_subtitle);
        FloatingActionButton edit = ButterKnife.findById(layout, R.id.fab_edit);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.get().onEditDefaultWallpaper();
            }
        });
        // A null path means no default wallpaper was chosen, and the system wallpaper is shown
        // instead.
        String wallpaperPath = Pref.getDefaultWallpaperPath();
        if (wallpaperPath != null) {
            title.setText("Default Wallpaper");
            Uri uri = Uri.fromFile(new File(wallpaperPath));


            Picasso.with(mActivity.get())
                    .load(uri)
                    .into(defaultWallpaperImageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            // found.
                        }

                        @Override
                        public void onError() {
                            // A stored path that Picasso cannot load is cleared, so the next build
                            // of this page takes the system wallpaper branch; the activity's
                            // initAdapter is then called.
                            Pref.setDefaultWallpaperPath(null);
                            mActivity.get().initAdapter();
                        }
                    });
        } else {
            WallpaperManager manager = WallpaperManager.getInstance(mActivity.get());
            defaultWallpaperImageView.setImageDrawable(manager.getDrawable());
            title.setText("Current Wallpaper");
        }
        locationText.setText("No Specific Location");
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
        try {
            // The last position always holds the map or permission page; when it leaves, the map
            // fragment is removed at once with commitNow.
            if (position == getCount() - 1 && mActivity.get() != null) {
                FragmentManager fm = mActivity.get().getSupportFragmentManager();
                Fragment mapFragment = fm.findFragmentById(R.id.mapFragment);
                if (mapFragment != null) {
                    fm.beginTransaction().remove(mapFragment).commitNow();
                }
            }
        } catch (IllegalStateException e) {
            // commitNow throws IllegalStateException when the fragment manager cannot commit, for
            // example after the activity saved its state; the error is only logged.
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return getPagerItems() == null ? 0 : getSize();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is keyed by its own layout view, so identity is enough.
        return view == object;
    }

    /**
     * Returns the live list, not a copy; changes made through it alter the page count and kinds.
     */
    public ArrayList<PagerItem> getPagerItems() {
        return mItems;
    }

    public PagerItem getPagerItem(int position) {
        return mItems.get(position);
    }

    public int getSize() {
        return mItems.size();
    }
}
