/*
 * Handles each geofence event by matching every triggering fence's request id against the stored
 * spots' ids, and starts SetWallpaperIntentService for each match.
 */
package com.quanobex.paperspot.geofence;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.quanobex.paperspot.model.PaperSpot;
import com.quanobex.paperspot.model.PaperSpotProvider;
import com.quanobex.paperspot.utils.Pref;
import com.quanobex.paperspot.wallpaper.SetWallpaperIntentService;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * Entering a spot's geofence sets its wallpaper. Leaving it puts the default wallpaper back,
 * unless the spot keeps its wallpaper or another wallpaper was set since.
 */
public class GeofenceTransitionsIntentService extends IntentService {

    public GeofenceTransitionsIntentService() {
        super("GeofenceTransitionsIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        // One transition type applies to every fence in the event.
        int transition = event.getGeofenceTransition();
        Realm realm = Realm.getDefaultInstance();
        RealmResults<PaperSpot> spots = PaperSpotProvider.getAll(realm);
        // Read once per event; when it is null, an exit restores nothing.
        String defaultPath = Pref.getDefaultWallpaperPath();
        for (Geofence geofence : event.getTriggeringGeofences()) {
            for (PaperSpot spot : spots) {
                // Request ids were set to spot ids at registration, so a fence whose spot is gone
                // matches nothing.
                if (!spot.getId().equals(geofence.getRequestId())) {
                    continue;
                }
                if (transition == Geofence.GEOFENCE_TRANSITION_ENTER) {
                    SetWallpaperIntentService.start(this, spot.getId(), spot.realmGet$filePathUri());
                } else if (transition == Geofence.GEOFENCE_TRANSITION_EXIT && !spot.realmGet$keepOnLeaveFence()
                        && defaultPath != null && spot.getId().equals(Pref.getCurrentWallpaperId())) {
                    SetWallpaperIntentService.start(this, "", defaultPath);
                }
            }
        }
        realm.close();
    }
}
