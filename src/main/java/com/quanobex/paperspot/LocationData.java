/*
 * A plain holder whose three fields Gson turns into and out of JSON, and which
 * SelectWallpaperActivity copies into a new PaperSpot.
 */
package com.quanobex.paperspot;

import com.google.android.gms.maps.model.LatLng;

/**
 * The place picked on the map page; it travels to SelectWallpaperActivity as JSON.
 */
public class LocationData {
    private LatLng location;
    /**
     * Becomes the saved spot's geofence radius.
     */
    private int radiusInMeters;
    /**
     * Copied to PaperSpot.keepOnLeaveFence, which stops the default wallpaper being restored on
     * exit.
     */
    private boolean keepOnLeaveFence;

    public LatLng getLocation() {
        return location;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    public int getRadiusInMeters() {
        return radiusInMeters;
    }

    public void setRadiusInMeters(int radiusInMeters) {
        this.radiusInMeters = radiusInMeters;
    }

    public boolean isKeepOnLeaveFence() {
        return keepOnLeaveFence;
    }

    public void setKeepOnLeaveFence(boolean keepOnLeaveFence) {
        this.keepOnLeaveFence = keepOnLeaveFence;
    }
}
