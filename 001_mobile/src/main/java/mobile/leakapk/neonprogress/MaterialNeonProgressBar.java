/*
 * Draws a dim track and a glowing segment whose place comes from the uptime clock on each frame,
 * and asks for the next frame while the view is visible, so the animation needs no animator or
 * stored state.
 */
package mobile.leakapk.neonprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * An indeterminate progress bar: a glowing segment that runs along a dim track.
 */
public class MaterialNeonProgressBar extends View
{
    private static final int COLOR = 0xFF00E5FF;
    private static final long PERIOD = 1500;
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint glow = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MaterialNeonProgressBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        track.setColor(0x4000E5FF);
        glow.setColor(COLOR);
        glow.setShadowLayer(12f, 0f, 0f, COLOR);
        // Drawn in a software layer so the paint's shadow layer, which gives the glow, is
        // rendered.
        setLayerType(LAYER_TYPE_SOFTWARE, glow);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        float w = getWidth();
        float h = getHeight();
        float r = h / 4f;
        canvas.drawRoundRect(0f, h / 4f, w, h * 3 / 4f, r, r, track);
        // Runs from 0 to just under 1 once every PERIOD, 1500 ms.
        float t = (SystemClock.uptimeMillis() % PERIOD) / (float) PERIOD;
        // The segment is 0.3 widths long and its start moves from -0.3w to w, so it slides in at
        // the left and out at the right. With a width of 100 and t = 0.5 it spans 35 to 65.
        float start = (w * 1.3f) * t - w * 0.3f;
        // Clamped to the view so the part of the segment outside it is not drawn.
        canvas.drawRoundRect(Math.max(0f, start), h / 4f, Math.min(w, start + w * 0.3f), h * 3 / 4f, r, r, glow);
        // The loop stops while the view is not VISIBLE and restarts when it is drawn again.
        if (getVisibility() == VISIBLE)
        {
            postInvalidateOnAnimation();
        }
    }
}
