package com.allavo.yearbook.Models;

/**
 * One city of a Province in res/raw/locations.json. The city spinner shows its name.
 */
public class City {
    public String Name;
    public double Latitude;
    public double Longitude;

    @Override
    public String toString() {
        return Name;
    }
}
