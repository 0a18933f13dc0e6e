/*
 * Rules a light grey line under each text line and then lets TextView draw the text over them.
 * Each rule spans the full view width with a stroke one dp thick.
 */
package com.allavo.yearbook.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A TextView that rules a line under each of its text lines, like a note book page.
 */
public class UnderlinedTextView extends AppCompatTextView {
    private final Paint mLinePaint = new Paint();
    private final Rect mLineBounds = new Rect();

    public UnderlinedTextView(Context context) {
        this(context, null);
    }

    public UnderlinedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public UnderlinedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLinePaint.setColor(Color.LTGRAY);
        // Density is pixels per dp, so the stroke is one dp: 2 px at density 2.
        mLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < getLineCount(); i++) {
            // getLineBounds returns the line's baseline in view coordinates; adding the font's
            // descent puts the rule just below the lowest letters.
            int baseline = getLineBounds(i, mLineBounds);
            float y = baseline + getPaint().descent();
            canvas.drawLine(0, y, getWidth(), y, mLinePaint);
        }
        // Calling super last paints the text over the rules.
        super.onDraw(canvas);
    }
}
