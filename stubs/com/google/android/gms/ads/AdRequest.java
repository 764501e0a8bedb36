// Stand-in for the ad service's AdRequest: an empty request, built and handed to AdView.loadAd.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    /**
     * Unlike the library's builder, this one has no setters, only build.
     */
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
