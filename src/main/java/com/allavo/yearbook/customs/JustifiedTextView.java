package com.allavo.yearbook.customs;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.util.AttributeSet;

/**
 * A TextView that spreads the words of each full line across the width. The text comes from the
 * layout.
 */
public class JustifiedTextView extends AppCompatTextView {

    public JustifiedTextView(Context context) {
        this(context, null);
    }

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
    }

    public void setTypeFace(Typeface typeface) {
        setTypeface(typeface);
    }
}
