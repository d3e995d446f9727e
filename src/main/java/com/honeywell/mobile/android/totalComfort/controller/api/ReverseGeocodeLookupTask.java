/*
 * Turns a Location into its first matching Address in the background, using Android's Geocoder
 * with the device's default locale. onPreExecute shows a short "waiting" toast. doInBackground
 * asks for at most one result, and onPostExecute hands it to the listener unless the task was
 * cancelled. An IOException is logged and reported to the listener from doInBackground. The
 * listener still gets onLocationReceived afterwards, with a null address, unless the task was
 * cancelled.
 */
package com.honeywell.mobile.android.totalComfort.controller.api;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.widget.Toast;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GeocodeLocationListener;
import com.honeywell.mobile.android.totalComfort.util.ModernAsyncTask;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class ReverseGeocodeLookupTask extends ModernAsyncTask<Location, Address>{

    protected Context context;
    /**
     * Receives both the resolved address and any I/O error from the lookup.
     */
    private final GeocodeLocationListener _listener;


    public ReverseGeocodeLookupTask(Context context, GeocodeLocationListener listener) {
        super();
        this.context = context;
        _listener = listener;
    }

    @Override
    protected void onPreExecute() {
        final String text = context.getResources().getString(R.string.waiting_response);
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected Address doInBackground(Location... locations) {
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        List<Address> addresses = null;
        Address firstAddress = null;

        // Only the first argument is used, so execute must be given at least one Location.
        Location location = locations[0];
        try{
            // A maximum of 1 limits the list to a single candidate address.
            addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

        }
        catch (IOException exception){
            Timber.e(exception);
            _listener.onReceivedIOException(exception);
        }

        // A null or empty list leaves firstAddress null, and that null is what the listener
        // receives.
        if (addresses != null && addresses.size() > 0) {
            firstAddress = addresses.get(0);

        }

        // Let's check if this Task is not cancelled and return the Address.
        return isCancelled() ? null : firstAddress;
    }

    @Override
    protected void onPostExecute(Address addresses) {
        super.onPostExecute(addresses);
        // Checked again here because the task can be cancelled after doInBackground returns.
        if(!isCancelled()){
            _listener.onLocationReceived(addresses);
        }
    }



}
