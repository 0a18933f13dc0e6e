/*
 * Draws one colour as a filled circle and reports taps. The constructor makes the view its own
 * click listener, onClick passes mColor to the listener it was given, and setChecked only changes
 * the ring flag and asks for a redraw. ColorPickerDialog creates these swatches and toggles their
 * rings.
 */
package com.allavo.yearbook.customs.ColorDialog.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * One round colour button of ColorPickerDialog. The selected one shows a white ring inside.
 */
public class ColorPickerSwatch extends View implements View.OnClickListener {

    /**
     * Told the colour of a tapped swatch.
     */
    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    private int mColor;
    private boolean mChecked;
    private OnColorSelectedListener mOnColorSelectedListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPickerSwatch(Context context, int color, boolean checked,
                             OnColorSelectedListener listener) {
        super(context);
        mColor = color;
        mChecked = checked;
        mOnColorSelectedListener = listener;
        setOnClickListener(this);
    }

    public int getColor() {
        return mColor;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the shorter side, so the circle fits a non-square view and stays centred; a 96 by
        // 96 px swatch gets radius 48.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // The one Paint is reused, and the ring leaves it stroked and white, so style and colour
        // are set again on every draw.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
        if (mChecked) {
            mPaint.setStyle(Paint.Style.STROKE);
            // For radius 48 the ring is a circle of radius 24 with an 8 px stroke, covering 20 to
            // 28 px from the centre.
            mPaint.setStrokeWidth(radius / 6);
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius / 2, mPaint);
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener a tap does nothing.
        if (mOnColorSelectedListener != null)
            mOnColorSelectedListener.onColorSelected(mColor);
    }
}
