/*
 * Declares a getter and setter pair, in realmGet$ and realmSet$ form, for each stored field of a
 * place record: location, radius, image path, address, flags and timestamp.
 */
package io.realm;

public interface PaperSpotRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    /**
     * The radius is an int, so it holds whole meters only.
     */
    public int realmGet$radiusInMeters();
    public void realmSet$radiusInMeters(int value);
    public boolean realmGet$isActive();
    public void realmSet$isActive(boolean value);
    public boolean realmGet$keepOnLeaveFence();
    public void realmSet$keepOnLeaveFence(boolean value);
    public String realmGet$filePathUri();
    public void realmSet$filePathUri(String value);
    public double realmGet$latitude();
    public void realmSet$latitude(double value);
    public double realmGet$longitude();
    public void realmSet$longitude(double value);
    public String realmGet$address();
    public void realmSet$address(String value);
    public boolean realmGet$wasAddedToGeofenceService();
    public void realmSet$wasAddedToGeofenceService(boolean value);
    public long realmGet$timestamp();
    public void realmSet$timestamp(long value);
}
