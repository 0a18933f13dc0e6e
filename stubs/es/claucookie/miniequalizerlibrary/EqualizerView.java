// Stand-in for the mini-equalizer library's EqualizerView (not served): a plain view drawing three
// bars that move while animateBars is in force and lie flat after stopBars.
package es.claucookie.miniequalizerlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class EqualizerView extends View {

    private final Paint paint = new Paint();
    private boolean animating;

    public EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
    }

    public void animateBars() {
        animating = true;
        invalidate();
    }

    public void stopBars() {
        animating = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() / 5f, h = getHeight();
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < 3; i++) {
            float level = animating ? 0.2f + 0.8f * Math.abs((float) Math.sin(t / (200.0 + 70 * i))) : 0.1f;
            canvas.drawRect(w * 2 * i, h * (1 - level), w * (2 * i + 1), h, paint);
        }
        if (animating) {
            postInvalidateDelayed(100);
        }
    }
}
