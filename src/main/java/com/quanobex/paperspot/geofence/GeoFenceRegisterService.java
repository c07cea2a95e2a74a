/*
 * Rebuilds the geofence registration from the stored spots. It first drops every fence tied to the
 * shared PendingIntent, then adds one enter-and-exit fence per spot, all aimed at
 * GeofenceTransitionsIntentService. Each fence's request id is the spot id, which is how the
 * transition service finds the spot again. Spots are flagged as registered inside one write
 * transaction.
 */
package com.quanobex.paperspot.geofence;

import android.Manifest;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.quanobex.paperspot.model.PaperSpot;
import com.quanobex.paperspot.model.PaperSpotProvider;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * Replaces the registered geofences with one per saved spot, so removed spots stop triggering.
 */
public class GeoFenceRegisterService extends IntentService {

    public GeoFenceRegisterService() {
        super("GeoFenceRegisterService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Geofences need fine location; without it nothing is registered.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        GoogleApiClient client = new GoogleApiClient.Builder(this).addApi(LocationServices.API).build();
        client.connect();
        // The same request code, target class and flag give back the same PendingIntent on every
        // run, so removeGeofences clears what an earlier run added.
        PendingIntent pendingIntent = PendingIntent.getService(this, 0,
                new Intent(this, GeofenceTransitionsIntentService.class), PendingIntent.FLAG_UPDATE_CURRENT);
        LocationServices.GeofencingApi.removeGeofences(client, pendingIntent);

        Realm realm = Realm.getDefaultInstance();
        RealmResults<PaperSpot> spots = PaperSpotProvider.getAll(realm);
        // With no spots, the old fences stay removed and no request is built.
        if (spots.isEmpty()) {
            realm.close();
            return;
        }
        GeofencingRequest.Builder request = new GeofencingRequest.Builder();
        // The flag writes in the loop need an open transaction, which is committed after the
        // request is handed over.
        realm.beginTransaction();
        for (PaperSpot spot : spots) {
            // Radius is in meters; fences never expire and fire on both entering and leaving.
            request.addGeofence(new Geofence.Builder()
                    .setRequestId(spot.getId())
                    .setCircularRegion(spot.realmGet$latitude(), spot.realmGet$longitude(), spot.realmGet$radiusInMeters())
                    .setExpirationDuration(Geofence.NEVER_EXPIRE)
                    .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
                    .build());
            spot.realmSet$wasAddedToGeofenceService(true);
        }
        LocationServices.GeofencingApi.addGeofences(client, request.build(), pendingIntent);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Queues a run, which IntentService handles on its worker thread.
     */
    public static void start(Context context) {
        context.startService(new Intent(context, GeoFenceRegisterService.class));
    }
}
