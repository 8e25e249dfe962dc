/*
 * Holds the path, paints and colours used to draw a shadow. The constructor sets up a dithered
 * fill paint, a colour paint set to startColor, and a blur paint copied from the fill paint. The
 * static colour arrays are only allocated here, so every entry stays 0.
 */
package app.drawing;

import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

public final class ShadowDrawer {
    public static final int[] ambientColors = new int[3];
    public static final float[] ambientStops = new float[]{0.0F, 0.5F, 1.0F};
    public static final int[] spotColors = new int[4];
    public static final float[] spotStops = new float[]{0.0F, 0.0F, 0.5F, 1.0F};
    public final Path shadowPath = new Path();
    /**
     * Alpha runs 68, then 20, then 0 out of 255 on black, so the shadow fades from about 27%
     * opacity at the start to fully clear at the end.
     */
    public int startColor = ColorUtils.setAlphaComponent(0xFF000000, 68);
    public int midColor = ColorUtils.setAlphaComponent(0xFF000000, 20);
    public int endColor = ColorUtils.setAlphaComponent(0xFF000000, 0);
    public final Paint fillPaint;
    public final Paint colorPaint;
    public final Paint blurPaint;

    public ShadowDrawer() {
        fillPaint = new Paint(Paint.DITHER_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        colorPaint = new Paint();
        colorPaint.setColor(startColor);
        // The copy takes the fill paint's settings as they are at this point, so it is also
        // dithered and in FILL style.
        blurPaint = new Paint(fillPaint);
    }

}
