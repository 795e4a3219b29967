package app.tooltip;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Defines animation to be performed over a {@link View}.
 */
public abstract class AnimatorSpec {
    /**
     * No animation specification class.
     */
    public static final AnimatorSpec NONE = null;

    /**
     * Duration of this animation.
     */
    public int duration = 300;
    public static final Tag DEFAULT_TAG = null;

    /**
     * Passes the null DEFAULT_TAG, so every createAnimator implementation must accept a null tag.
     */
    public ValueAnimator animate(View view) {
        return createAnimator(view, DEFAULT_TAG);
    }

    public abstract ValueAnimator createAnimator(View view, Tag tag);

    /**
     * A tag marker for {@link #createAnimator(View, Tag)}.
     */
    public interface Tag {
    }
}
