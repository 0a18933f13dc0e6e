package com.allavo.yearbook.ui.activities;

import android.os.Bundle;

import com.allavo.yearbook.utilities.RightMenu;

/**
 * Base of the screens with the right-hand drawer. The subclass layout must hold the drawer views
 * RightMenu.init looks up.
 */
public abstract class BaseActivity extends BaseNotMenuActivity {
    protected RightMenu mRightMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRightMenu = new RightMenu();
        mRightMenu.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds the rows so the messages badge shows the current unseen count.
        mRightMenu.notifyAdapter();
    }
}
