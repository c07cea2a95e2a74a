/*
 * A stored spot record persisted by Realm. Each field is read and written through its
 * realmGet$/realmSet$ pair, and the few plain getters and setters forward to those pairs.
 */
package com.quanobex.paperspot.model;

import io.realm.PaperSpotRealmProxyInterface;
import io.realm.RealmObject;

/**
 * A wallpaper bound to a place: a circle of radiusInMeters around latitude/longitude, and the
 * picture at filePathUri.
 */
public class PaperSpot extends RealmObject implements PaperSpotRealmProxyInterface {
    /**
     * A random UUID string set on save; it also serves as the geofence request id and as the id
     * passed when setting this spot's wallpaper.
     */
    private String id;
    private String title;
    /**
     * Fence radius in meters, passed straight to the circular region.
     */
    private int radiusInMeters;
    /**
     * Set true when a spot is saved.
     */
    private boolean isActive;
    /**
     * When true, leaving the fence doesn't restore the default wallpaper.
     */
    private boolean keepOnLeaveFence;
    /**
     * Holds a file path, as returned by Uri.getPath after cropping, and is handed as-is to the
     * wallpaper service.
     */
    private String filePathUri;
    private double latitude;
    private double longitude;
    /**
     * The last looked-up address, copied from preferences at save time.
     */
    private String address;
    /**
     * Set by GeoFenceRegisterService when the spot's fence is added to the request.
     */
    private boolean wasAddedToGeofenceService;
    /**
     * Save time in epoch milliseconds.
     */
    private long timestamp;

    public String getId() {
        return realmGet$id();
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public String getAddress() {
        return realmGet$address();
    }

    public void setWallpaper(String path) {
        realmSet$filePathUri(path);
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(String value) {
        id = value;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$title(String value) {
        title = value;
    }

    @Override
    public int realmGet$radiusInMeters() {
        return radiusInMeters;
    }

    @Override
    public void realmSet$radiusInMeters(int value) {
        radiusInMeters = value;
    }

    @Override
    public boolean realmGet$isActive() {
        return isActive;
    }

    @Override
    public void realmSet$isActive(boolean value) {
        isActive = value;
    }

    @Override
    public boolean realmGet$keepOnLeaveFence() {
        return keepOnLeaveFence;
    }

    @Override
    public void realmSet$keepOnLeaveFence(boolean value) {
        keepOnLeaveFence = value;
    }

    @Override
    public String realmGet$filePathUri() {
        return filePathUri;
    }

    @Override
    public void realmSet$filePathUri(String value) {
        filePathUri = value;
    }

    @Override
    public double realmGet$latitude() {
        return latitude;
    }

    @Override
    public void realmSet$latitude(double value) {
        latitude = value;
    }

    @Override
    public double realmGet$longitude() {
        return longitude;
    }

    @Override
    public void realmSet$longitude(double value) {
        longitude = value;
    }

    @Override
    public String realmGet$address() {
        return address;
    }

    @Override
    public void realmSet$address(String value) {
        address = value;
    }

    @Override
    public boolean realmGet$wasAddedToGeofenceService() {
        return wasAddedToGeofenceService;
    }

    @Override
    public void realmSet$wasAddedToGeofenceService(boolean value) {
        wasAddedToGeofenceService = value;
    }

    @Override
    public long realmGet$timestamp() {
        return timestamp;
    }

    @Override
    public void realmSet$timestamp(long value) {
        timestamp = value;
    }
}
