/*
 * Paints the pieces of a soft drop shadow onto a Canvas: drawCorner fills an arc with a radial
 * gradient and drawEdge fills a strip with a linear gradient, each under a caller matrix that
 * places and rotates it. Both fade between startColor, midColor and endColor, which setBaseColor
 * derives from one color. The static color and stop arrays are shared by all instances and
 * refilled on every draw call before its shader is built.
 */
package app.shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.core.graphics.ColorUtils;

public class ShadowDrawable {

    /**
     * Flat paint in startColor that setBaseColor updates and getShadowPaint returns; neither draw
     * method uses it.
     */
    public final Paint shadowPaint = new Paint();

    public final Paint edgePaint, cornerPaint;
    public final Path cornerPath = new Path();
    public Paint clearPaint;

    public int startColor;
    public int midColor;
    public int endColor;

    public final static float[] linearStops = {0f, .5f, 1f};
    public final static int[] linearColors = new int[3];
    public final static float[] radialStops = {0f, 0f, .5f, 1f};
    public final static int[] radialColors = new int[4];

    public ShadowDrawable() {
        this(Color.BLACK);
    }

    public ShadowDrawable(int color) {
        setBaseColor(color);

        clearPaint = new Paint();
        clearPaint.setColor(Color.TRANSPARENT);

        cornerPaint = new Paint(Paint.DITHER_FLAG);
        cornerPaint.setStyle(Paint.Style.FILL);

        edgePaint = new Paint(cornerPaint);
    }

    /**
     * With a positive sweep, the wedge from the rect center along the arc is clipped out and the
     * rect grows by offset on each side. Trace: a 20x20 rect with offset 10 grows to 40 wide with
     * radius 20, so stop = 1 - 10/20 = 0.5 and the stops are 0, .5, .75, 1. A negative sweep keeps
     * the rect, so a 40 wide rect gives stop 0.75. The caller's rect is modified.
     */
    public void drawCorner(Canvas canvas, Matrix matrix, RectF rect, int offset, float startAngle, float sweepAngle) {
        // A negative sweep draws an inner corner, so the gradient runs the other way
        final boolean inverse = sweepAngle < 0;

        final Path cornerPath = this.cornerPath;
        if (inverse) {
            radialColors[0] = Color.TRANSPARENT;
            radialColors[1] = endColor;
            radialColors[2] = midColor;
            radialColors[3] = startColor;
        } else {
            cornerPath.rewind();
            cornerPath.moveTo(rect.centerX(), rect.centerY());
            cornerPath.arcTo(rect, startAngle, sweepAngle);
            cornerPath.close();

            rect.inset(-offset, -offset);
            radialColors[0] = Color.TRANSPARENT;
            radialColors[1] = startColor;
            radialColors[2] = midColor;
            radialColors[3] = endColor;
        }

        final float stop = 1f - (offset / (rect.width() / 2));
        radialStops[1] = stop;
        radialStops[2] = stop + ((1 - stop) / 2);
        cornerPaint.setShader(new RadialGradient(rect.centerX(), rect.centerY(), rect.width() / 2, radialColors, radialStops, Shader.TileMode.CLAMP));

        canvas.save();
        canvas.concat(matrix);
        if (!inverse) {
            canvas.clipPath(cornerPath, Region.Op.DIFFERENCE);
            canvas.drawPath(cornerPath, clearPaint);
        }
        canvas.drawArc(rect, startAngle, sweepAngle, true, cornerPaint);
        canvas.restore();
    }

    /**
     * Moves the top up by offset and keeps the bottom: top 100, bottom 100 and offset 8 become 92
     * to 100. It then grades from transparent at the top to startColor at the bottom; the caller's
     * rect is modified.
     */
    public void drawEdge(Canvas canvas, Matrix matrix, RectF rect, int offset) {
        rect.bottom += offset;
        rect.offset(0, -offset);
        linearColors[0] = endColor;
        linearColors[1] = midColor;
        linearColors[2] = startColor;

        edgePaint.setShader(new LinearGradient(rect.left, rect.top, rect.left, rect.bottom, linearColors, linearStops, Shader.TileMode.CLAMP));
        canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(rect, edgePaint);
        canvas.restore();
    }

    public Paint getShadowPaint() {
        return shadowPaint;
    }

    public void setBaseColor(int baseColor) {
        // Alphas of 68, 20 and 0 out of 255 give the three gradient colors, all in the base
        // color's hue.
        startColor = ColorUtils.setAlphaComponent(baseColor, 68);
        midColor = ColorUtils.setAlphaComponent(baseColor, 20);
        endColor = ColorUtils.setAlphaComponent(baseColor, 0);
        shadowPaint.setColor(startColor);
    }
}
