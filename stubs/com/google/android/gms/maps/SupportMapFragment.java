// Stand-in for the maps API's SupportMapFragment (a support-v4 Fragment declared in layouts).
// Its view is a scrolling text that its GoogleMap stand-in fills with the map type and markers.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

public class SupportMapFragment extends Fragment {
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(getActivity());
        TextView text = new TextView(getActivity());
        scroll.addView(text);
        map = new GoogleMap(text);
        return scroll;
    }

    public GoogleMap getMap() {
        return map;
    }
}
