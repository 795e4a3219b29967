package app.tooltip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Enables tooltip-based classes to create views.
 */
public abstract class ViewCreator {

    /**
     * Creates a view of the given class.
     * <p>
     * The {@link Builder} and {@link ViewGroup} with which the returned view has been created are
     * also provided in order to aid in view creation.
     *
     * @param context The context in which the view is created in.
     * @param builder The {@link Builder} in which the view is being created to.
     * @param root    The parent of the view being created.
     * @return A {@link View} corresponding to this class.
     */
    public abstract View createView(Context context, Builder builder, ViewGroup root);

    /**
     * Called once all views are layed out.
     */
    public void onLayout() {
    }
}
