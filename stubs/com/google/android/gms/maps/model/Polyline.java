// Stand-in for the Google Maps SDK's Polyline: a line the stand-in map keeps until it is removed.
package com.google.android.gms.maps.model;

import java.util.List;

public class Polyline {
    private final PolylineOptions options;
    private final List<Polyline> map;
    private int color;
    private float zIndex;

    public Polyline(PolylineOptions options, List<Polyline> map) {
        this.options = options;
        this.map = map;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public void remove() {
        map.remove(this);
    }
}
