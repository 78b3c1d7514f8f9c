package com.dalvelin.mapmeasure.mapmeasure;

/**
 * A point stored by MapsActivity, with the hash code of the marker it was added with; the redrawn
 * markers carry that hash code as their tag.
 */
public class MapPosition {
    public double Lat;
    public double Long;
    private Integer hashCode;

    public double getLat() {
        return Lat;
    }

    public void setLat(double lat) {
        Lat = lat;
    }

    public double getLong() {
        return Long;
    }

    public void setLong(double aLong) {
        Long = aLong;
    }

    public Integer getHashCode() {
        return hashCode;
    }

    public void setHashCode(int hashCode) {
        this.hashCode = hashCode;
    }
}
