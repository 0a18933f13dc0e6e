package com.allavo.yearbook.utilities;

import android.content.Context;

/**
 * The support library's list divider under the app's package.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {
    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
