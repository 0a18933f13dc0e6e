package com.allavo.yearbook.praytimes;

/**
 * A place: latitude and longitude in degrees (north and east positive), elevation in metres.
 */
public class Coordinate {
    final double latitude;
    final double longitude;
    final double elevation;

    public Coordinate(double latitude, double longitude) {
        this(latitude, longitude, 0);
    }

    public Coordinate(double latitude, double longitude, double elevation) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.elevation = elevation;
    }
}
