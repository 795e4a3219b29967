// Stand-in for the showcase library's ShowcaseAnimator: the tooltip's shape enter animation,
// shrinking the hole from its largest size to the bounds around the target.
package animator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

import app.tooltip.RoundedShape;
import app.tooltip.Shape;
import app.tooltip.ShapeAnimatorSpec;

public class ShowcaseAnimator extends ShapeAnimatorSpec {

    @Override
    public ValueAnimator createAnimator(View view, Shape shape, Callback callback) {
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        animator.addUpdateListener(a -> {
            if (shape instanceof RoundedShape) {
                RoundedShape s = (RoundedShape) shape;
                float f = (float) a.getAnimatedValue();
                s.currentWidth = s.boundsWidth + (s.maxWidth - s.boundsWidth) * f;
                s.currentHeight = s.boundsHeight + (s.maxHeight - s.boundsHeight) * f;
            }
            view.invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                shape.reset();
                view.invalidate();
                if (callback != null) callback.onEnd();
            }
        });
        return animator;
    }
}
