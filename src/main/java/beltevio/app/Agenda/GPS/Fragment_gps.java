/*
 * Shows a Google map on the animal profile's GPS tab with the my-location layer on. onCreateView
 * inflates the page layout, and onActivityCreated adds a SupportMapFragment into its map container
 * if none is there yet. onStart then looks that child up and sets up the map when one is
 * available. Analytics tracking follows start and stop.
 */
package beltevio.app.Agenda.GPS;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import beltevio.app.R;

/**
 * GPS tab of the animal profile: a map with the user's location shown.
 */
public class Fragment_gps extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pestana_gps, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The map is added here rather than declared in the layout: the pager re-creates this
        // page's view, and a map declared in it would then be inflated a second time.
        if (getChildFragmentManager().findFragmentById(R.id.map) == null) {
            // commitNow runs the add at once, so the lookup in onStart finds the child fragment.
            getChildFragmentManager().beginTransaction().add(R.id.map, new SupportMapFragment()).commitNow();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The map's view, and with it the map, is made again each time this page's view is.
        SupportMapFragment mapa = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        // The null check skips setup for this start when getMap has no map ready yet.
        GoogleMap map = mapa.getMap();
        if (map != null) {
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            // Turns on the platform's my-location dot and button. The app needs location
            // permission for this.
            map.setMyLocationEnabled(true);
        }
        EasyTracker.getInstance(getActivity()).activityStart(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(getActivity()).activityStop(getActivity());
    }
}
