// Stand-in for the bubbleview library's BubbleTextVew (not served): a plain TextView.
package com.github.library.bubbleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class BubbleTextVew extends TextView {

    public BubbleTextVew(Context context) {
        super(context);
    }

    public BubbleTextVew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
