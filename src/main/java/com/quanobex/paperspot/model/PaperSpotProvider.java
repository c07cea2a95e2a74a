/*
 * The single query helper that both geofence services and the tests use to read stored spots; the
 * results stay usable only while the given Realm is open.
 */
package com.quanobex.paperspot.model;

import io.realm.Realm;
import io.realm.RealmResults;

public class PaperSpotProvider {

    /**
     * Every saved spot, oldest first.
     */
    public static RealmResults<PaperSpot> getAll(Realm realm) {
        return realm.where(PaperSpot.class).findAll();
    }
}
