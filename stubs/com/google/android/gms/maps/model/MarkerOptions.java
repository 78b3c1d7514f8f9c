// Stand-in for the Google Maps SDK's MarkerOptions: only the members MapsActivity calls.
package com.google.android.gms.maps.model;

public class MarkerOptions {
    BitmapDescriptor icon;
    LatLng position;
    boolean draggable;
    String title;
    String snippet;

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }
}
