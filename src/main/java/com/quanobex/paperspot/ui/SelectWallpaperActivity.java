/*
 * Reads the LocationData JSON from the intent and lets the user pick a picture through
 * CopyAndCropTask, which picks and then crops. On save it builds a PaperSpot from the location,
 * picture path, title and stored address and copies it into Realm. startActivity launches it for a
 * result with request code 2.
 */
package com.quanobex.paperspot.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanobex.paperspot.LocationData;
import com.quanobex.paperspot.R;
import com.quanobex.paperspot.model.PaperSpot;
import com.quanobex.paperspot.utils.CopyAndCropTask;
import com.quanobex.paperspot.utils.GsonHelper;
import com.quanobex.paperspot.utils.Pref;
import com.quanobex.paperspot.utils.StringUtils;

import io.realm.Realm;

import java.util.UUID;

/**
 * The new place's picture and title; saving stores it as a PaperSpot and returns RESULT_OK.
 */
public class SelectWallpaperActivity extends BaseActivity {

    /**
     * One task instance carries the pick-then-crop flow across both activity results.
     */
    private final CopyAndCropTask mCopyAndCropTask = new CopyAndCropTask();
    private LocationData mLocationData;
    /**
     * Null until a crop succeeds; saving is refused while it is null.
     */
    private String mWallpaperPath;
    private ImageView mWallpaperImageView;
    private EditText mTitle;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_wallpaper;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must match the JSON written by startActivity below.
        mLocationData = GsonHelper.getGsonInstance().fromJson(getIntent().getStringExtra("location"), LocationData.class);
        mWallpaperImageView = findViewById(R.id.imageView_wallpaper);
        mTitle = findViewById(R.id.editText_title);
        ((TextView) findViewById(R.id.textView_address)).setText(Pref.getLastFoundAddress());
        findViewById(R.id.button_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CopyAndCropTask.onStartPickImage(SelectWallpaperActivity.this);
            }
        });
        findViewById(R.id.button_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSave();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results are ignored, which leaves any earlier picture in place.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // Results for request code 8 go to onImagePicked; code 32 comes from
        // CropWallpaperActivity.start.
        if (requestCode == 8) {
            mCopyAndCropTask.onImagePicked(this, data.getData());
        } else if (requestCode == 32) {
            // The path returned by the crop becomes the spot's wallpaper file.
            mWallpaperPath = mCopyAndCropTask.onImageCropped(this, data.getStringExtra("path"), mWallpaperImageView).getPath();
        }
    }

    private void onSave() {
        String title = mTitle.getText().toString();
        // Example: a title with no cropped picture shows the toast, and nothing is stored.
        if (StringUtils.isEmpty(title) || mWallpaperPath == null) {
            Toast.makeText(this, "Choose a picture and enter a title", Toast.LENGTH_SHORT).show();
            return;
        }
        PaperSpot spot = new PaperSpot();
        // A fresh UUID, later used as the geofence request id.
        spot.realmSet$id(UUID.randomUUID().toString());
        spot.setTitle(title);
        spot.realmSet$latitude(mLocationData.getLocation().latitude);
        spot.realmSet$longitude(mLocationData.getLocation().longitude);
        spot.realmSet$radiusInMeters(mLocationData.getRadiusInMeters());
        spot.realmSet$keepOnLeaveFence(mLocationData.isKeepOnLeaveFence());
        spot.realmSet$isActive(true);
        spot.setWallpaper(mWallpaperPath);
        // Read at save time, so it is the address from the last lookup.
        spot.realmSet$address(Pref.getLastFoundAddress());
        spot.realmSet$timestamp(System.currentTimeMillis());

        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // copyToRealm stores a managed copy; the unmanaged spot built above is not used after
        // this.
        realm.copyToRealm(spot);
        realm.commitTransaction();
        realm.close();
        // RESULT_OK tells the caller of request code 2 that a spot was added.
        setResult(RESULT_OK);
        finish();
    }

    public static void startActivity(MainActivity activity, LocationData data) {
        Intent intent = new Intent(activity, SelectWallpaperActivity.class);
        intent.putExtra("location", GsonHelper.getGsonInstance().toJson(data));
        activity.startActivityForResult(intent, 2);
    }
}
