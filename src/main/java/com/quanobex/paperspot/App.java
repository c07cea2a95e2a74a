/*
 * Initialises the preference store and Realm once at process start, before any activity or service
 * uses them.
 */
package com.quanobex.paperspot;

import android.app.Application;

import com.quanobex.paperspot.utils.Pref;

import io.realm.Realm;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Pref.init(this);
        Realm.init(this);
    }
}
