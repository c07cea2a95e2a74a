/* Stand-in for Realm's RealmQuery (see Realm): all kept objects of one class, in the order they were added. */
package io.realm;

import java.util.List;

public class RealmQuery<E extends RealmObject> {
    private final Realm mRealm;
    private final Class<E> mClass;

    RealmQuery(Realm realm, Class<E> clazz) {
        mRealm = realm;
        mClass = clazz;
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>();
        List<RealmObject> objects = mRealm.mObjects.get(mClass);
        if (objects != null) {
            for (RealmObject object : objects) {
                results.add((E) object);
            }
        }
        return results;
    }
}
