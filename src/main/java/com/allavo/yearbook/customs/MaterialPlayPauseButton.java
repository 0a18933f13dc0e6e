/*
 * Draws a dark grey disc with a white icon chosen by the play flag. setToPlay and setToPause
 * change the flag and the content description together and redraw, and the constructor calls
 * setToPlay, so a new button shows play. It is made clickable, but taps are handled only by a
 * listener its owner sets.
 */
package com.allavo.yearbook.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round button that draws the action a tap will do: a play triangle after setToPlay, two pause
 * bars after setToPause. The content description names that action too.
 */
public class MaterialPlayPauseButton extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean play;

    public MaterialPlayPauseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setToPlay();
    }

    public void setToPlay() {
        play = true;
        setContentDescription("play");
        invalidate();
    }

    public void setToPause() {
        play = false;
        setContentDescription("pause");
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // r is half the shorter side and s half of r; a 100 by 100 px view gives r = 50 and s =
        // 25.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
        paint.setColor(Color.DKGRAY);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(Color.WHITE);
        float s = r / 2;
        if (play) {
            Path triangle = new Path();
            // For s = 25 the triangle runs from cx - 15 to cx + 25 and is 50 px tall, its tip
            // pointing right.
            triangle.moveTo(cx - s * 0.6f, cy - s);
            triangle.lineTo(cx + s, cy);
            triangle.lineTo(cx - s * 0.6f, cy + s);
            triangle.close();
            canvas.drawPath(triangle, paint);
        } else {
            // For s = 25 each bar is about 14 px wide, from 20 to 6.25 px either side of the
            // centre, leaving a 12.5 px gap.
            canvas.drawRect(cx - s * 0.8f, cy - s, cx - s * 0.25f, cy + s, paint);
            canvas.drawRect(cx + s * 0.25f, cy - s, cx + s * 0.8f, cy + s, paint);
        }
    }
}
