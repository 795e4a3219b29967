package app.tooltip;

import android.content.Context;
import android.view.View;

import material.cornerpath.DimenUtils;

/**
 * Builder that creates tooltip objects over a {@link View}.
 */
public class Builder {

    /**
     * Contains the context this builder has been created with.
     */
    public final Context context;

    /**
     * {@link PopupLayout} holding tooltip information.
     */
    public PopupLayout popup;

    /**
     * Dismiss listener that will be called when the tooltip is dismissed.
     */
    public interface DismissListener {
        void onDismiss();
    }

    /**
     * The given view becomes the parent the tooltip is added to, so it must be a ViewGroup.
     */
    public Builder(final View view) {
        context = view.getContext();

        popup = new PopupLayout(context, this);
        // Starts with no target and zero padding, so the overlay covers the whole parent until
        // show or showAt sets a target.
        popup.setTarget(null, new RoundedShape(), 0, false);
        popup.attachTo(view);
    }

    /**
     * Dismisses the tooltip and drops the reference to it.
     */
    public void destroy() {
        // The null check lets destroy run more than once. No other builder method may be called
        // afterwards, since they use popup without checking it.
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }

    public Builder setBackground(int color) {
        popup.setBackgroundColor(color);
        return this;
    }

    public final Builder showAt(View target, Shape shape, int padding,
            boolean clickable) {
        popup.setTarget(target, shape, padding, clickable);
        return this;
    }

    public Builder setViewCreator(ViewCreator creator) {
        popup.setContent(creator, AnimatorSpec.NONE, AnimatorSpec.NONE);
        return this;
    }

    /**
     * Sets the animation to be used when this tooltip opens and closes.
     *
     * @param enter The animation defining this tooltip's enter transition.
     * @param exit  The animation defining this tooltip's exit transition.
     * @return This builder.
     */
    public Builder setAnimators(ShapeAnimatorSpec enter, ShapeAnimatorSpec exit) {
        popup.setAnimators(enter, exit);
        return this;
    }

    /**
     * Sets the target from which the tooltip should be shown, using the default padding.
     *
     * @param target    The target from which the tip should be shown.
     * @param shape     The shape to used when showing according to the specified target.
     * @param clickable Whether the target view which this tip is being shown at should still be
     *                  clickable.
     */
    public Builder show(View target, Shape shape, boolean clickable) {
        // Default gap of 10 dp between the target and the edge of the cut-out hole.
        int padding = DimenUtils.dpToPx(context, 10.0f);
        return showAt(target, shape, padding, clickable);
    }

    /**
     * Shows the tooltip, adding it to its parent {@link View}.
     */
    public void dismiss() {
        popup.show();
    }
}
