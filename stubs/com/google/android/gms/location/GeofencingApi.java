/*
 * Stand-in for Google Play services, a host program on the phone that is not here: keeps the registered fences and, fed by LocationManager's GPS updates, sends a fence's
 * PendingIntent when the phone enters it (also when it is inside at the first update) or leaves
 * it, with the transition and the fence id that GeofencingEvent.fromIntent reads back.
 */
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GeofencingApi implements LocationListener {
    static final String EXTRA_TRANSITION = "gms.geofence.transition";
    static final String EXTRA_IDS = "gms.geofence.ids";

    private final List<Registration> mRegistrations = new ArrayList<>();
    private Context mContext;

    private static final class Registration {
        final Geofence geofence;
        final PendingIntent intent;
        Boolean inside;

        Registration(Geofence geofence, PendingIntent intent) {
            this.geofence = geofence;
            this.intent = intent;
        }
    }

    public synchronized void addGeofences(GoogleApiClient client, GeofencingRequest request, PendingIntent intent) {
        Context context = client.getContext().getApplicationContext();
        if (context != mContext) {
            // A new application process starts with none of the old one's fences.
            mRegistrations.clear();
            mContext = context;
        }
        for (Geofence geofence : request.mGeofences) {
            mRegistrations.add(new Registration(geofence, intent));
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this, Looper.getMainLooper());
    }

    public synchronized void removeGeofences(GoogleApiClient client, PendingIntent intent) {
        for (Iterator<Registration> it = mRegistrations.iterator(); it.hasNext(); ) {
            if (it.next().intent.equals(intent)) {
                it.remove();
            }
        }
    }

    @Override
    public synchronized void onLocationChanged(Location location) {
        float[] distance = new float[1];
        for (Registration registration : new ArrayList<>(mRegistrations)) {
            Geofence geofence = registration.geofence;
            Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                    geofence.mLatitude, geofence.mLongitude, distance);
            boolean inside = distance[0] <= geofence.mRadius;
            boolean changed = registration.inside == null ? inside : registration.inside != inside;
            registration.inside = inside;
            int transition = inside ? Geofence.GEOFENCE_TRANSITION_ENTER : Geofence.GEOFENCE_TRANSITION_EXIT;
            if (changed && (geofence.mTransitionTypes & transition) != 0) {
                Intent fillIn = new Intent().putExtra(EXTRA_TRANSITION, transition)
                        .putExtra(EXTRA_IDS, new String[]{geofence.getRequestId()});
                try {
                    registration.intent.send(mContext, 0, fillIn);
                } catch (PendingIntent.CanceledException e) {
                    mRegistrations.remove(registration);
                }
            }
        }
    }
}
