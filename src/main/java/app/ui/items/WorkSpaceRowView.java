/*
 * Renders one workspace as a clickable row. Its name is drawn as a chip inside a RecordFieldView,
 * and a text decline button sits at the end. The constructor builds both children and constrains
 * the field to fill the space before the button. bindWorkSpace updates the name and the button's
 * visibility on each bind. setSelected is overridden to check the field's radio button.
 */
package app.ui.items;

import android.content.Context;
import android.content.res.ColorStateList;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.google.android.material.button.MaterialButton;
import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.WorkSpace;
import com.ralronex.mobile.view.utils.ViewUtils;

public class WorkSpaceRowView extends ConstraintLayout {
  public RecordFieldView valueView;
  public MaterialButton declineButton;

  public WorkSpaceRowView(Context context) {
    super(context);
    setId(generateViewId());
    setClickable(true);
    setBackground(ViewUtils.getThemeAttrDrawable(context, android.R.attr.selectableItemBackground));

    valueView = new RecordFieldView(context);
    valueView.setId(generateViewId());
    valueView.setBackground(null);
    // MATCH_CONSTRAINT lets the field stretch from the row start to 8dp before the decline button,
    // at a fixed 56dp height.
    addView(valueView, new LayoutParams(LayoutParams.MATCH_CONSTRAINT, ViewUtils.dpToPx(56)));

    int padding = ViewUtils.dpToPx(8);
    declineButton = new MaterialButton(context);
    declineButton.setId(R.id.decline);
    declineButton.setText(R.string.decline);
    declineButton.setBackground(null);
    // Letter spacing 0 removes any tracking that comes from the button's default style.
    declineButton.setLetterSpacing(0);
    // The text appearance is applied before size and colour, so the explicit 14sp and grey replace
    // the style's values.
    declineButton.setTextAppearance(getContext(), R.style.bold);
    declineButton.setTextSize(14);
    declineButton.setTextColor(ViewUtils.getColor(R.color.black_on_white_30));
    // ColorStateList takes the first matching state set. A pressed button gets the same grey as
    // its text, and the empty set matches every other state, giving a transparent ripple.
    declineButton.setRippleColor(new ColorStateList(new int[][]{
        new int[]{android.R.attr.state_pressed},
        new int[]{}
    }, new int[]{
        ViewUtils.getColor(R.color.black_on_white_30),
        ViewUtils.getColor(android.R.color.transparent)
    }));
    // The 8dp padding is set on all four sides of the button.
    declineButton.setPadding(padding, padding, padding, padding);
    addView(declineButton);

    ConstraintSet constraints = new ConstraintSet();
    constraints.clone(this);

    constraints.connect(valueView.getId(), ConstraintSet.START, getId(), ConstraintSet.START);
    constraints.connect(valueView.getId(), ConstraintSet.TOP, getId(), ConstraintSet.TOP);
    constraints.connect(valueView.getId(), ConstraintSet.END, declineButton.getId(), ConstraintSet.START, ViewUtils.dpToPx(8));
    constraints.connect(valueView.getId(), ConstraintSet.BOTTOM, getId(), ConstraintSet.BOTTOM);
    constraints.setHorizontalBias(valueView.getId(), 0.0f);

    constraints.connect(declineButton.getId(), ConstraintSet.END, getId(), ConstraintSet.END, ViewUtils.dpToPx(8));
    constraints.connect(declineButton.getId(), ConstraintSet.TOP, getId(), ConstraintSet.TOP);
    constraints.connect(declineButton.getId(), ConstraintSet.BOTTOM, getId(), ConstraintSet.BOTTOM);

    constraints.applyTo(this);
  }

  public void bindWorkSpace(WorkSpace workSpace) {
    // The name is shown as a chip in the black_on_white_3 colour through the field's span helper.
    valueView.setSpannedText(workSpace.getName(), ViewUtils.getColor(R.color.black_on_white_3));
    // The pending flag is passed on every bind, so the button's visibility follows the workspace
    // now shown and not one bound earlier.
    ViewUtils.setVisible(declineButton, workSpace.isPending());
  }

  @Override
  public void setSelected(boolean selected) {
    // super.setSelected is not called, so selecting the row only checks the field's radio button
    // and leaves the row's own selected state unchanged.
    valueView.setChecked(selected);
  }
}
