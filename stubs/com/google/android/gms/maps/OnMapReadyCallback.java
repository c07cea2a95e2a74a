/* Stand-in for Google Play services, a host program on the phone that is not here: told when a map fragment's GoogleMap is ready. */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
