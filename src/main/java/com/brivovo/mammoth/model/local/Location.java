/*
 * Holds a place name and a coordinate string; splitting the coordinate on "," gives the longitude
 * first, then the latitude.
 */
package com.brivovo.mammoth.model.local;

/**
 * A place sent by the web page to WebNewsActivity.openAndroidMap as JSON.
 */
public class Location {

    /**
     * "longitude,latitude".
     */
    private String coordinate;
    private String placeName;

    public String getCoordinate() {
        return coordinate;
    }

    public String getPlaceName() {
        return placeName;
    }
}
