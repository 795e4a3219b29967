/*
 * Builds an android.graphics.Path that outlines a rectangle whose four corners can each be a
 * quadratic curve or a square corner. buildPath starts on the right side just below the top and
 * walks round counterclockwise on screen. Each draw*Edge method adds one corner relative to the
 * current point, and buildPath adds the straight runs between the corners. Every buildPath call
 * replaces path with a new Path, which getPath returns.
 */
package material.cornerpath;

import android.graphics.Path;

public class CornerPathBuilder {
    public Path path;

    public CornerPathBuilder(float f, float f2, float f3, float f4, float roundedRadiusX, float roundedRadiusY) {
        buildPath(f, f2, f3, f4, roundedRadiusX, roundedRadiusY, true, true, true, true);
    }

    /**
     * Values under f2 become 0 rather than f2, and values over f3 become f3; buildPath always
     * passes 0 as f2.
     */
    public final float clamp(float f, float f2, float f3) {
        if (f < f2) {
            f = 0.0f;
        }
        return f > f3 ? f3 : f;
    }

    /**
     * Adds the bottom-left corner, going down f2 then right f, either as one curve with its
     * control point at the square corner or as two straight segments.
     */
    public final void drawBottomEdge(float f, float f2, boolean z) {
        if (z) {
            this.path.rQuadTo(0.0f, f2, f, f2);
        } else {
            this.path.rLineTo(0.0f, f2);
            this.path.rLineTo(f, 0.0f);
        }
    }

    /**
     * Adds the top-left corner, going left f then down f2.
     */
    public final void drawLeftEdge(float f, float f2, boolean z) {
        if (z) {
            Path path = this.path;
            float f3 = -f;
            path.rQuadTo(f3, 0.0f, f3, f2);
        } else {
            this.path.rLineTo(-f, 0.0f);
            this.path.rLineTo(0.0f, f2);
        }
    }

    /**
     * Adds the bottom-right corner, going right f then up f2.
     */
    public final void drawRightEdge(float f, float f2, boolean z) {
        if (z) {
            this.path.rQuadTo(f, 0.0f, f, -f2);
        } else {
            this.path.rLineTo(f, 0.0f);
            this.path.rLineTo(0.0f, -f2);
        }
    }

    /**
     * Adds the top-right corner, going up f2 then left f.
     */
    public final void drawTopEdge(float f, float f2, boolean z) {
        if (z) {
            Path path = this.path;
            float f3 = -f2;
            path.rQuadTo(0.0f, f3, -f, f3);
        } else {
            this.path.rLineTo(0.0f, -f2);
            this.path.rLineTo(-f, 0.0f);
        }
    }

    public Path getPath() {
        return this.path;
    }

    /**
     * Radii are clamped to half the width and height, so a 100×40 box with radii 30×30 uses 30 and
     * 20 and leaves straight runs of 40 and 0. isTopRounded controls the top-right corner,
     * isLeftRounded the top-left, isBottomRounded the bottom-left and isRightRounded the
     * bottom-right.
     */
    public final void buildPath(float left, float top, float right, float bottom, float roundedRadiusX, float roundedRadiusY, boolean isLeftRounded, boolean isTopRounded, boolean isRightRounded, boolean isBottomRounded) {
        float f = right - left;
        float f2 = bottom - top;
        float fClamp = clamp(roundedRadiusX, 0.0f, f / 2.0f);
        float fClamp2 = clamp(roundedRadiusY, 0.0f, f2 / 2.0f);
        float f3 = f - (fClamp * 2.0f);
        float f4 = f2 - (2.0f * fClamp2);
        Path path = new Path();
        this.path = path;
        path.moveTo(right, top + fClamp2);
        drawTopEdge(fClamp, fClamp2, isTopRounded);
        this.path.rLineTo(-f3, 0.0f);
        drawLeftEdge(fClamp, fClamp2, isLeftRounded);
        this.path.rLineTo(0.0f, f4);
        drawBottomEdge(fClamp, fClamp2, isBottomRounded);
        this.path.rLineTo(f3, 0.0f);
        drawRightEdge(fClamp, fClamp2, isRightRounded);
        // Returns to the start point (right, top + fClamp2) before closing.
        this.path.rLineTo(0.0f, -f4);
        this.path.close();
    }
}
