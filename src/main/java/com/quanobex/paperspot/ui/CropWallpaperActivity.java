/*
 * Decodes the file named by the path extra and shows it. Crop cuts the centred rectangle with the
 * screen's proportions, writes it with ImageFilePathHelper and finishes. start launches it for a
 * result with request code 32, the code SelectWallpaperActivity checks.
 */
package com.quanobex.paperspot.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.quanobex.paperspot.R;
import com.quanobex.paperspot.utils.ImageFilePathHelper;

/**
 * Shows a picture; Crop keeps its largest centred part with the screen's proportions and returns
 * that file's path in the extra "path". Back returns RESULT_CANCELED.
 */
public class CropWallpaperActivity extends BaseActivity {

    /**
     * The full decoded picture, kept for cropping.
     */
    private Bitmap mBitmap;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_crop_wallpaper;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("path"));
        ((ImageView) findViewById(R.id.imageView_wallpaper)).setImageBitmap(mBitmap);
        findViewById(R.id.button_crop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCrop();
            }
        });
    }

    private void onCrop() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        // Worked case: a 2000x1500 picture on a 1080x1920 screen gives cropWidth min(2000,
        // 1500*1080/1920 = 843) = 843, and cropHeight min(1500, 3555) = 1500, a tall strip.
        int cropWidth = Math.min(width, height * metrics.widthPixels / metrics.heightPixels);
        int cropHeight = Math.min(height, width * metrics.heightPixels / metrics.widthPixels);
        // The offsets centre the crop: (2000-843)/2 = 578 from the left and 0 from the top.
        Bitmap cropped = Bitmap.createBitmap(mBitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
        Uri uri = ImageFilePathHelper.writeToTempImageAndGetPathUri(this, cropped);
        // Only the path is returned, under the same extra key the incoming intent used.
        setResult(RESULT_OK, new Intent().putExtra("path", uri.getPath()));
        finish();
    }

    public static void start(BaseActivity activity, String path) {
        Intent intent = new Intent(activity, CropWallpaperActivity.class);
        intent.putExtra("path", path);
        activity.startActivityForResult(intent, 32);
    }
}
