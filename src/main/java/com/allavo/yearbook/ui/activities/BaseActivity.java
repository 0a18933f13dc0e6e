package com.allavo.yearbook.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.allavo.yearbook.utilities.RightMenu;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Base of the screens with the right-hand drawer. The subclass layout must hold the drawer views
 * RightMenu.init looks up.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected RightMenu mRightMenu;

    protected abstract int getLayoutResourceId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(getLayoutResourceId());
        mRightMenu = new RightMenu();
        mRightMenu.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds the rows so the messages badge shows the current unseen count.
        mRightMenu.notifyAdapter();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
