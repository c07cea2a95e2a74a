/* Stand-in for Google Play services, a host program on the phone that is not here: reads the transition and fence ids that GeofencingApi sent. */
package com.google.android.gms.location;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class GeofencingEvent {
    private final int mTransition;
    private final List<Geofence> mTriggeringGeofences = new ArrayList<>();

    private GeofencingEvent(Intent intent) {
        mTransition = intent.getIntExtra(GeofencingApi.EXTRA_TRANSITION, -1);
        String[] ids = intent.getStringArrayExtra(GeofencingApi.EXTRA_IDS);
        for (int i = 0; ids != null && i < ids.length; i++) {
            mTriggeringGeofences.add(new Geofence.Builder().setRequestId(ids[i]).build());
        }
    }

    public static GeofencingEvent fromIntent(Intent intent) {
        return new GeofencingEvent(intent);
    }

    public int getGeofenceTransition() {
        return mTransition;
    }

    public List<Geofence> getTriggeringGeofences() {
        return mTriggeringGeofences;
    }
}
