/* Stand-in for Google Play services, a host program on the phone that is not here: the fences to register. */
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.List;

public final class GeofencingRequest {
    final List<Geofence> mGeofences;

    private GeofencingRequest(List<Geofence> geofences) {
        mGeofences = geofences;
    }

    public static final class Builder {
        private final List<Geofence> mGeofences = new ArrayList<>();

        public Builder addGeofence(Geofence geofence) {
            mGeofences.add(geofence);
            return this;
        }

        public GeofencingRequest build() {
            return new GeofencingRequest(mGeofences);
        }
    }
}
