// Stand-in for the ad service's AdSize: only the banner size (in dp) the app asks for.
package com.google.android.gms.ads;

public final class AdSize {
    /**
     * Only BANNER exists here; the library defines other sizes too.
     */
    public static final AdSize BANNER = new AdSize(320, 50);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
