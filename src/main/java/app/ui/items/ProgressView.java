/*
 * A FrameLayout that centres one 28dp indeterminate ProgressBar with a custom drawable;
 * LoadingDelegate uses it as its loading row.
 */
package app.ui.items;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.ralronex.mobile.R;
import com.ralronex.mobile.view.utils.ViewUtils;

public class ProgressView extends FrameLayout {
    public ProgressView(Context context) {
        super(context, null);
        ProgressBar progressBar = new ProgressBar(getContext());
        progressBar.setId(View.generateViewId());
        progressBar.setIndeterminate(true);
        // accelerate_decelerate eases the start and end of each animation cycle.
        progressBar.setInterpolator(getContext(), android.R.interpolator.accelerate_decelerate);
        progressBar.setIndeterminateDrawable(ViewUtils.getDrawable(R.drawable.ralronex_grey_progress_bg));
        // The params passed here are the same object the next line casts and gives CENTER gravity,
        // so the bar sits in the middle of the frame.
        addView(progressBar, new FrameLayout.LayoutParams(ViewUtils.dpToPx(28), ViewUtils.dpToPx(28)));

        ((FrameLayout.LayoutParams) progressBar.getLayoutParams()).gravity = Gravity.CENTER;
    }
}
