/*
 * Stand-in for Google Play services, a host program on the phone that is not here: a map that keeps its camera, circles and UI settings and calls its listeners; it draws
 * nothing, and camera animations end at once.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    private final UiSettings mUiSettings = new UiSettings();
    private final List<CircleOptions> mCircles = new ArrayList<>();
    private CameraPosition mCameraPosition = new CameraPosition(new LatLng(0, 0), 2);
    private OnCameraChangeListener mOnCameraChangeListener;
    private boolean mMyLocationEnabled;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public final CameraPosition getCameraPosition() {
        return mCameraPosition;
    }

    public final UiSettings getUiSettings() {
        return mUiSettings;
    }

    public final void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public final void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mOnCameraChangeListener = listener;
    }

    public final void moveCamera(CameraUpdate update) {
        mCameraPosition = update.apply(mCameraPosition);
        if (mOnCameraChangeListener != null) {
            mOnCameraChangeListener.onCameraChange(mCameraPosition);
        }
    }

    public final void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public final void addCircle(CircleOptions options) {
        mCircles.add(options);
    }

    public final void clear() {
        mCircles.clear();
    }
}
