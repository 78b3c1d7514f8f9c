// Stand-in for the Google Maps SDK's MapFragment (the map renderer is not rebuilt here): a fragment
// without a view that hands its one map to each callback later, on the main looper.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Handler;
import android.os.Looper;

public class MapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    public static MapFragment newInstance() {
        return new MapFragment();
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
