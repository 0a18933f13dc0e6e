package com.allavo.yearbook.ui.activities;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started by the drawer's exit row on a cleared task; finishing it leaves no screen of the app.
 */
public class ExitActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
