/*
 * Lays out a checkbox and a medium record chip side by side in one row. The constructor creates
 * both children with generated ids and constrains them with one ConstraintSet. The box sits at the
 * start and the chip follows it, both centred vertically. bind passes chip content to the chip and
 * setChecked passes state to the box, so a reused row can be refilled without rebuilding its
 * views.
 */
package app.ui.items;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.ralronex.mobile.view.components.chips.RecordChip;
import com.ralronex.mobile.view.utils.ViewUtils;

import app.ui.model.ChipContent;

public class RecordChipRowView extends ConstraintLayout {
  public DraggableCheckBox selector;
  public RecordChip chip;

  public RecordChipRowView(Context context) {
    this(context, null);
  }

  public RecordChipRowView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RecordChipRowView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // The row needs its own id because the constraints below anchor to getId(), which
    // ConstraintLayout resolves to itself as the parent.
    setId(generateViewId());
    selector = new DraggableCheckBox(getContext());
    selector.setId(generateViewId());
    addView(selector, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

    // The chip style is the medium style with 24dp passed to the factory, the same call
    // ActivityStatsView makes for its stats chips.
    chip = new RecordChip(getContext(), RecordChip.Style.createMediumStyle(ViewUtils.dpToPx(24)));
    chip.setId(generateViewId());
    addView(chip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

    ConstraintSet constraints = new ConstraintSet();

    constraints.clone(this);

    constraints.connect(selector.getId(), ConstraintSet.START, getId(), ConstraintSet.START);
    constraints.connect(selector.getId(), ConstraintSet.TOP, getId(), ConstraintSet.TOP);
    constraints.connect(selector.getId(), ConstraintSet.BOTTOM, getId(), ConstraintSet.BOTTOM);

    constraints.connect(chip.getId(), ConstraintSet.START, selector.getId(), ConstraintSet.END);
    constraints.connect(chip.getId(), ConstraintSet.END, getId(), ConstraintSet.END);
    constraints.connect(chip.getId(), ConstraintSet.TOP, getId(), ConstraintSet.TOP);
    constraints.connect(chip.getId(), ConstraintSet.BOTTOM, getId(), ConstraintSet.BOTTOM);
    // With both sides constrained, bias 0 keeps a narrow chip right after the checkbox instead of
    // centred in the space left over.
    constraints.setHorizontalBias(chip.getId(), 0.0f);

    constraints.applyTo(this);
  }

  public void bind(ChipContent content) {
    chip.bindChipModel(content);
  }

  public void setChecked(boolean checked) {
    selector.setChecked(checked);
  }
}
