/*
 * Copies a picked image to a local file, opens the crop screen with it, then shows the cropped
 * result. onImagePicked stores the activity weakly, shows a progress dialog and starts a worker
 * thread that resolves the image's path and, through copyPicture, rewrites content with an
 * authority into a temp image. The result is posted back through mHandler, which dismisses the
 * dialog and starts CropWallpaperActivity. onImageCropped later loads the cropped file into an
 * ImageView, and onStartPickImage launches the system picker that begins the flow.
 */
package com.quanobex.paperspot.utils;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.widget.ImageView;

import com.quanobex.paperspot.ui.BaseActivity;
import com.quanobex.paperspot.ui.CropWallpaperActivity;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

public class CopyAndCropTask {

    private ProgressDialog mCopyingDialog;
    private ProgressDialog mLoadingDialog;
    /**
     * Weak so a pending copy does not keep the activity alive; set by onImagePicked and, when
     * empty, by onImageCropped.
     */
    private WeakReference<BaseActivity> mActivity;

    /**
     * Bound to the thread that creates the task; the copy result is posted there.
     */
    private final Handler mHandler = new Handler();

    public void onImagePicked(BaseActivity activity, Uri imageUri) {
        mActivity = new WeakReference<BaseActivity>(activity);
        onCopyWallpaperAndStartCrop(imageUri);
    }

    private void onCopyWallpaperAndStartCrop(final Uri imageUri) {
        // Indeterminate dialog with an empty title; it stays up until the posted Runnable
        // dismisses it.
        mCopyingDialog = ProgressDialog.show(mActivity.get(), "", "Copying Image...", true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Resolving and copying read and write files, so they run on this worker rather
                // than the handler's thread.
                String picturePath = ImageFilePathHelper.getPath(mActivity.get(), imageUri);
                picturePath = copyPicture(imageUri, picturePath);
                final String finalPicturePath = picturePath;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCopyingDialog != null) {
                            mCopyingDialog.dismiss();
                            // The activity may be gone when the copy finishes, so cropping starts
                            // only if it is still alive, and only with a picture to crop.
                            if (mActivity.get() != null && finalPicturePath != null) {
                                CropWallpaperActivity.start(mActivity.get(), finalPicturePath);
                            }
                        }
                    }
                });
            }
        }).start();

    }

    private String copyPicture(Uri imageUri, String picturePath) {
        // Only URIs with an authority are decoded and rewritten to a temp file. Otherwise, or if
        // opening fails, the resolved path is returned unchanged; a stream that is no picture
        // gives null.
        if (imageUri.getAuthority() != null) {
            InputStream is = null;
            try {
                is = mActivity.get().getContentResolver().openInputStream(imageUri);
                Bitmap bmp = BitmapFactory.decodeStream(is);
                if (bmp == null) {
                    return null;
                }
                // The decoded bitmap is written to a temp image, and that image's URI is resolved
                // back to a file path for cropping.
                Uri uri = ImageFilePathHelper.writeToTempImageAndGetPathUri(mActivity.get(), bmp);
                // Recycled once written, so its pixels are released before the thread ends.
                if (!bmp.isRecycled()) {
                    bmp.recycle();
                }
                picturePath = ImageFilePathHelper.getPath(mActivity.get(), uri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                // Closed in finally, including when decoding returns null and the method exits
                // early.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return picturePath;
    }

    public Uri onImageCropped(BaseActivity activity, String path, ImageView wallpaperImageView) {
        // Reuses the activity from onImagePicked while it is alive; otherwise the caller's
        // activity is taken.
        if (mActivity == null || mActivity.get() == null) {
            mActivity = new WeakReference<BaseActivity>(activity);
        }

        Uri wallpaperFileUri = Uri.fromFile(new File(path));
        if (wallpaperImageView != null) {
            // Picasso's callback dismisses this dialog on both success and error.
            mLoadingDialog = ProgressDialog.show(mActivity.get(), "", "Loading Image...", true);
            Picasso.with(wallpaperImageView.getContext())
                    .load(wallpaperFileUri)
                    .into(wallpaperImageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            mLoadingDialog.dismiss();
                        }

                        @Override
                        public void onError() {
                            mLoadingDialog.dismiss();
                        }
                    });
            wallpaperImageView.setImageURI(wallpaperFileUri);
        }
        // The file URI is returned even when no view is given.
        return wallpaperFileUri;
    }

    public static void onStartPickImage(BaseActivity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // The picked image comes back to the activity's onActivityResult with request code 8.
        activity.startActivityForResult(intent, 8);
    }
}
