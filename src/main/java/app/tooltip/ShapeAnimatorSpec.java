/*
 * Base for animators that drive a Shape drawn by a view; animate passes a null callback, while
 * PopupLayout's enter path passes one to chain its content animations.
 */
package app.tooltip;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Specification of {@link ValueAnimator} to be applied in shapes.
 */
public abstract class ShapeAnimatorSpec {

    public static final ShapeAnimatorSpec NONE = null;

    public int duration = 300;
    public long startDelay;

    public static final Callback DEFAULT_CALLBACK = null;

    public ValueAnimator animate(View view, Shape shape) {
        return createAnimator(view, shape, DEFAULT_CALLBACK);
    }

    public abstract ValueAnimator createAnimator(View view, Shape shape, Callback callback);

    public interface Callback {
        void onEnd();
    }
}
