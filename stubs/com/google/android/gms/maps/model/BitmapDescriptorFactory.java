// Stand-in for the maps API's BitmapDescriptorFactory: a default marker is described by its hue alone.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    public static final float HUE_BLUE = 240.0f;

    private BitmapDescriptorFactory() {
    }

    /** The marker icon is the hue itself, in degrees. */
    public static Float defaultMarker(float hue) {
        return hue;
    }
}
