// Stand-in for the maps API's MarkerOptions: the title, snippet, position and hue of one marker.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    private String title;
    private String snippet;
    private LatLng position;
    private Float hue;

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    /**
     * Takes the hue as a Float, where the library takes a BitmapDescriptor.
     */
    public MarkerOptions icon(Float hue) {
        this.hue = hue;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public Float getHue() {
        return hue;
    }
}
