// Stand-in for the stepper library's dots indicator: a row of one dot per step, the current one
// opaque, placed by the StepperLayout stand-in between its back and next buttons.
package steps;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.ralronex.mobile.R;
import com.ralronex.mobile.view.components.stepper.StepperLayout;

public class SimpleStepperType {

    public final LinearLayout dots;

    public SimpleStepperType(StepperLayout stepper) {
        dots = new LinearLayout(stepper.getContext());
        dots.setId(R.id.ms_stepDottedProgressBar);
        dots.setGravity(Gravity.CENTER);
    }

    public void onNewAdapter(StepperAdapter adapter) {
        dots.removeAllViews();
        int size = Math.round(8 * dots.getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.GRAY);
            View view = new View(dots.getContext());
            view.setBackground(dot);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            dots.addView(view, lp);
        }
    }

    public void onStepSelected(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            dots.getChildAt(i).setAlpha(i == position ? 1f : 0.3f);
        }
    }
}
