/*
 * Routes an activity result to the matching MainActivity handler by request code, passing the
 * result code and intent on unchanged. A request code with no handler is dropped.
 */
package com.quanobex.paperspot.ui;

import android.content.Intent;

import org.michaelevans.aftermath.IAftermathDelegate;

@SuppressWarnings({"unchecked", "CyclicClassDependency"})
public class MainActivity$$Aftermath<T extends MainActivity> implements IAftermathDelegate<T> {

    @Override
    public void onActivityResult(T activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == 32) {
            activity.onImageCropped(resultCode, data);
        } else if (requestCode == 2) {
            activity.onNewWallpaperSet(resultCode, data);
        } else if (requestCode == 8) {
            activity.onImagePicked(resultCode, data);
        }
    }

    // Does nothing, because MainActivity handles permission results in its own override.
    @Override
    public void onRequestPermissionsResult(T activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
