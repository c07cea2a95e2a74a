/*
 * Gives location screens a Play services location client tied to the start/stop lifecycle, a
 * permission-checked read of the last location, and a receiver that stores looked-up addresses in
 * preferences before asking the subclass to refresh.
 */
package com.quanobex.paperspot.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.quanobex.paperspot.locationaddress.FetchAddressIntentService;
import com.quanobex.paperspot.utils.Pref;

/**
 * Keeps a location client connected while the activity is started and receives the address that
 * FetchAddressIntentService looks up.
 */
public abstract class BaseLocationActivity extends BaseActivity implements GoogleApiClient.ConnectionCallbacks {

    /**
     * Built in onCreate, and usable only between the connect in onStart and the disconnect in
     * onStop.
     */
    protected GoogleApiClient mGoogleApiClient;

    protected abstract void onUpdateAddressUI();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addApi(LocationServices.API)
                .build();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connecting is asynchronous; onConnected fires once the client is ready.
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        // Disconnects before super.onStop, mirroring the connect made after super.onStart.
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
    }

    /**
     * Null without fine location permission or when no location is known yet.
     */
    protected Location getLastLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        return LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
    }

    /**
     * Pass an instance to FetchAddressIntentService.startService; its callbacks run on the thread
     * of the given Handler, such as mHandler.
     */
    protected class AddressResultReceiver extends ResultReceiver {

        public AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // A failed lookup keeps the address stored before it.
            if (resultCode == FetchAddressIntentService.SUCCESS_RESULT) {
                Pref.setLastFoundAddress(resultData.getString(FetchAddressIntentService.RESULT_DATA_KEY));
            }
            // Also runs on failure, so the UI shows whatever address is stored.
            onUpdateAddressUI();
        }
    }
}
