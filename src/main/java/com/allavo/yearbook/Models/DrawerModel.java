package com.allavo.yearbook.Models;

/**
 * One row of the right-hand drawer. The counter is a number as text; "0" marks the logo row.
 */
public class DrawerModel {
    private int icon;
    private String title;
    private String counter;

    public DrawerModel(int icon, String title, String counter) {
        this.icon = icon;
        this.title = title;
        this.counter = counter;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getCounter() {
        return counter;
    }
}
