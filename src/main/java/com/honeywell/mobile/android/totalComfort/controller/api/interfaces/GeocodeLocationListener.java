/*
 * Delivers a geocoding result: either the resolved Address or the IOException raised instead.
 */
package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

import android.location.Address;

import java.io.IOException;

public interface GeocodeLocationListener {
    void onLocationReceived(final Address address);

    void onReceivedIOException(final IOException e);

}
