/* Stand-in for Realm's RealmObject (see Realm): an object that its Realm keeps. */
package io.realm;

public abstract class RealmObject {
    transient Realm mRealm;

    public void deleteFromRealm() {
        mRealm.mObjects.get(getClass()).remove(this);
        mRealm = null;
    }
}
