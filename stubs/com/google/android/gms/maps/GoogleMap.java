// Stand-in for the maps API's GoogleMap. No map is drawn: the view it is given lists the map
// type and each added marker's title, snippet and hue as plain text.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_HYBRID = 4;

    private final TextView view;
    private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;

    GoogleMap(TextView view) {
        this.view = view;
        show();
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
        show();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        show();
    }

    /**
     * Returns the same options object, where the library returns a Marker.
     */
    public MarkerOptions addMarker(MarkerOptions options) {
        markers.add(options);
        show();
        return options;
    }

    private void show() {
        // Any type but hybrid is shown as normal, satellite and terrain included.
        StringBuilder text = new StringBuilder(mapType == MAP_TYPE_HYBRID ? "Map: hybrid" : "Map: normal");
        if (myLocationEnabled) {
            text.append(", my location on");
        }
        for (MarkerOptions m : markers) {
            text.append('\n').append(m.getTitle()).append(" - ").append(m.getSnippet());
            if (m.getHue() != null) {
                text.append(" [hue ").append(m.getHue()).append(']');
            }
        }
        view.setText(text);
    }
}
