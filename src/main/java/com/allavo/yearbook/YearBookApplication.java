/*
 * Runs once per process in onCreate and sets up storage and fonts in a fixed order: the Prefs
 * wrapper over shared preferences, the Sugar ORM, SnappyDb, the default Calligraphy font, and last
 * AppEncryption, which therefore starts after both databases are open.
 */
package com.allavo.yearbook;

import android.app.Application;
import android.content.ContextWrapper;

import com.allavo.yearbook.database.SnappyDb;
import com.orm.SugarContext;
import com.pixplicity.easyprefs.library.Prefs;
import com.snappydb.SnappydbException;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Starts the libraries every screen relies on: preferences, Sugar, SnappyDb, Calligraphy and the
 * shared Encryption.
 */
public class YearBookApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Prefs has to be built here before any screen calls its static getters and setters.
        new Prefs.Builder()
                .setContext(this)
                .setMode(ContextWrapper.MODE_PRIVATE)
                .setPrefsName(getPackageName())
                .setUseDefaultSharedPreference(true)
                .build();
        SugarContext.init(this);
        // A SnappyDb failure is rethrown unchecked, so the app stops at start-up instead of
        // running without that database.
        try {
            SnappyDb.init(this);
        } catch (SnappydbException e) {
            throw new RuntimeException(e);
        }
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/IRANSans_Light.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        AppEncryption.init();
    }
}
