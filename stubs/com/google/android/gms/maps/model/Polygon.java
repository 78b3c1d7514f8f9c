// Stand-in for the Google Maps SDK's Polygon: a shape the stand-in map keeps until it is removed.
package com.google.android.gms.maps.model;

import java.util.List;

public class Polygon {
    private final PolygonOptions options;
    private final List<Polygon> map;
    private int strokeColor;
    private int fillColor;

    public Polygon(PolygonOptions options, List<Polygon> map) {
        this.options = options;
        this.map = map;
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    public void remove() {
        map.remove(this);
    }
}
