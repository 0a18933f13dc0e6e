/*
 * Base for activities without a menu: each subclass names its layout through getLayoutResourceId,
 * and onCreate starts Crashlytics through Fabric and sets that layout, so subclasses can call
 * findViewById right after super.onCreate. attachBaseContext wraps the context with Calligraphy
 * for fonts.
 */
package com.allavo.yearbook.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class BaseNotMenuActivity extends AppCompatActivity {
    protected abstract int getLayoutResourceId();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(getLayoutResourceId());
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
