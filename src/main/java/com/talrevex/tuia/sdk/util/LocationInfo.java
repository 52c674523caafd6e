/*
 * Reads one last known location at construction, preferring the network provider and falling back
 * to GPS. No new fix is requested, so the values can be old or absent. Each getter returns a
 * string, or null when there is no location.
 */
package com.talrevex.tuia.sdk.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The last known location, when the app may read one; every field is null without it, and the
 * request then leaves them out.
 */
public class LocationInfo {

    private Location location;

    public LocationInfo(Context context) {
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // A SecurityException without location permission, or a missing location service, is a
            // RuntimeException and leaves location null.
            location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location == null) {
                location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
        } catch (RuntimeException e) {
            // no permission or no provider
            location = null;
        }
    }

    /** Android reports WGS-84 coordinates. */
    public String getCoordinateType() {
        return location == null ? null : "wgs84";
    }

    public String getLongitude() {
        return location == null ? null : String.valueOf(location.getLongitude());
    }

    public String getLatitude() {
        return location == null ? null : String.valueOf(location.getLatitude());
    }

    public String getTimestamp() {
        // The fix time in milliseconds since the epoch, as a string.
        return location == null ? null : String.valueOf(location.getTime());
    }
}
