/*
 * Sets the device wallpaper from an image file on a background worker thread, then records which
 * image is current. The static start method packs an id and file path into an intent.
 * onHandleIntent reads them back, decodes the file, resizes it to the screen's pixel size and
 * applies it. It stores the id and path through Pref only after the wallpaper call returns without
 * an IOException.
 */
package com.quanobex.paperspot.wallpaper;

import android.app.IntentService;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.DisplayMetrics;

import com.quanobex.paperspot.utils.Pref;

import java.io.IOException;

public class SetWallpaperIntentService extends IntentService {

    public SetWallpaperIntentService() {
        super("SetWallpaperIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        String id = intent.getStringExtra("id");

        String path = intent.getStringExtra("path");

        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        int reqHeight = displaymetrics.heightPixels;
        int reqWidth = displaymetrics.widthPixels;

        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);

        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // A missing or unreadable file leaves the wallpaper and the stored id and path as they are.
        if (bitmap == null) {
            return;
        }

        // Width and height are scaled independently, so the aspect ratio is not kept: a 4000x3000
        // image on a 1080x1920 display becomes 1080x1920 and is stretched.
        bitmap = Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, true);

        try {
            // From API 24 on, the image goes to both the lock screen and the home screen; older
            // versions only take the single-bitmap call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                wallpaperManager.setBitmap(bitmap, null, false, WallpaperManager.FLAG_LOCK | WallpaperManager.FLAG_SYSTEM);
            } else {
                wallpaperManager.setBitmap(bitmap);
            }

            wallpaperManager.suggestDesiredDimensions(reqWidth, reqHeight);

            // These run only if setBitmap did not throw, so the stored id and path match the
            // applied wallpaper.
            Pref.setCurrentWallpaperPath(path);
            Pref.setCurrentWallpaperId(id);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs after success and after an IOException alike, once the scaled bitmap has been
            // handed to the manager.
            bitmap.recycle();
        }
    }

    /**
     * The extra keys "id" and "path" must match the ones read in onHandleIntent.
     */
    public static void start(Context context, String id, String pathName) {

        Intent intent = new Intent(context, SetWallpaperIntentService.class);
        intent.putExtra("id", id);
        intent.putExtra("path", pathName);
        context.startService(intent);
    }
}
