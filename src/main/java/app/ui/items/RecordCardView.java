/*
 * Presents a record as a clickable card with rounded corners that holds one RecordHeaderView. The
 * card gets the theme's selectable background as its foreground, and the header is made
 * non-clickable and given no background. The constructor then moves the header's existing
 * children, found by their resource ids, with a ConstraintSet. bindRecord and setPool pass
 * straight through to the header.
 */
package app.ui.items;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Record;
import com.ralronex.mobile.view.utils.ViewUtils;

public class RecordCardView extends CardView {
  public final RecordHeaderView content;

  public RecordCardView(Context context) {
    super(context);
    setClickable(true);
    setRadius(ViewUtils.dpToPx(4));
    setForeground(ViewUtils.getThemeAttrDrawable(context, android.R.attr.selectableItemBackground));

    content = new RecordHeaderView(context);
    // A non-clickable header does not consume touches, so they reach the card and its foreground
    // feedback.
    content.setClickable(false);
    content.setBackground(null);
    content.setMoreVisible(true);
    addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

    ConstraintSet constraintSet = new ConstraintSet();
    // clone reads the header's current children, so record_image, record_name, more and chips must
    // already exist inside RecordHeaderView; each connect replaces only the side it names and
    // keeps the rest.
    constraintSet.clone(content);

    constraintSet.connect(R.id.record_image, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, ViewUtils.dpToPx(12));
    constraintSet.connect(R.id.record_image, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, ViewUtils.dpToPx(10));

    constraintSet.connect(R.id.record_name, ConstraintSet.START, R.id.record_image, ConstraintSet.END, ViewUtils.dpToPx(8));
    constraintSet.connect(R.id.record_name, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, ViewUtils.dpToPx(10));
    // The name is bounded at the end 8dp before the more view, so it cannot run under it.
    constraintSet.connect(R.id.record_name, ConstraintSet.END, R.id.more, ConstraintSet.START, ViewUtils.dpToPx(8));

    constraintSet.connect(R.id.more, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, ViewUtils.dpToPx(1));
    constraintSet.connect(R.id.more, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, ViewUtils.dpToPx(10));

    constraintSet.connect(R.id.chips, ConstraintSet.START, R.id.record_image, ConstraintSet.END, ViewUtils.dpToPx(8));
    // The chips keep their start anchor after the image and are pinned 12dp above the bottom.
    constraintSet.connect(R.id.chips, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, ViewUtils.dpToPx(12));

    constraintSet.applyTo(content);

    // The card's own onDraw is marked as not needed, which leaves drawing to its children and the
    // drawing pipeline.
    setWillNotDraw(true);
  }

  public void bindRecord(Record record) {
    content.bindRecord(record);
  }

  public void setPool(RecyclerView.RecycledViewPool pool) {
    content.setPool(pool);
  }
}
