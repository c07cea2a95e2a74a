/*
 * Reverse-geocodes one point on the IntentService worker thread and reports back through the
 * ResultReceiver passed in the intent. startService packs the receiver and the coordinates under
 * the same extra keys that onHandleIntent reads.
 */
package com.quanobex.paperspot.locationaddress;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Looks up the address of a point and sends its lines, joined with "\n", to the receiver.
 */
public class FetchAddressIntentService extends IntentService {
    public static final int SUCCESS_RESULT = 0;
    public static final int FAILURE_RESULT = 1;
    /**
     * Bundle key for the joined address on success; a failure sends a null bundle instead.
     */
    public static final String RESULT_DATA_KEY = "address";

    public FetchAddressIntentService() {
        super("FetchAddressIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ResultReceiver receiver = intent.getParcelableExtra("receiver");
        List<Address> addresses = null;
        try {
            // Asks for at most one match; missing coordinates default to 0, 0.
            addresses = new Geocoder(this).getFromLocation(intent.getDoubleExtra("latitude", 0),
                    intent.getDoubleExtra("longitude", 0), 1);
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        if (addresses == null || addresses.isEmpty()) {
            receiver.send(FAILURE_RESULT, null);
            return;
        }
        Address address = addresses.get(0);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            lines.add(address.getAddressLine(i));
        }
        Bundle bundle = new Bundle();
        bundle.putString(RESULT_DATA_KEY, TextUtils.join("\n", lines));
        receiver.send(SUCCESS_RESULT, bundle);
    }

    public static void startService(Context context, LatLng latLng, ResultReceiver receiver) {
        Intent intent = new Intent(context, FetchAddressIntentService.class);
        intent.putExtra("receiver", receiver);
        intent.putExtra("latitude", latLng.latitude);
        intent.putExtra("longitude", latLng.longitude);
        context.startService(intent);
    }
}
