package com.allavo.yearbook.Models;

import java.util.List;

/**
 * One province of res/raw/locations.json, read by Gson. Province is its name, and the province
 * spinner shows it through toString.
 */
public class Province {
    public String Province;
    public List<City> Cities;

    @Override
    public String toString() {
        return Province;
    }
}
