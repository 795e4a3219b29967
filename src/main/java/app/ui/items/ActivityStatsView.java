/*
 * Shows an event's tracked statistics as a row of chips under this field's label. The constructor
 * builds a StatsChipGroup whose icon lookup maps each stat name to a drawable tinted with one grey
 * colour. It then adds the group and uses a ConstraintSet to place it below the child with id
 * record_label. bindEvent sets the label text and hands the event's tracked stats and a chip style
 * to that group.
 */
package app.ui.items;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintSet;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Event;
import com.ralronex.mobile.domain.entity.Stats;
import com.ralronex.mobile.view.components.StatsChipGroup;
import com.ralronex.mobile.view.components.chips.RecordChip;
import com.ralronex.mobile.view.utils.ViewUtils;

import recordfields.BaseFieldView;

public class ActivityStatsView extends BaseFieldView {
  public StatsChipGroup statsView;

  public ActivityStatsView(Context context) {
    this(context, null);
  }

  public ActivityStatsView(Context context, AttributeSet attrs) {
    super(context, attrs);
    statsView = new StatsChipGroup(getContext()) {
      @Override
      public Drawable getStatIcon(Stats.StatName name) {
        int iconRes;
        switch (name) {
          case emailOpenStats:
            iconRes = R.drawable.ic_big_views;
            break;
          case linkClickStats:
            iconRes = R.drawable.ic_big_clicks;
            break;
          case unsubscribeStats:
            iconRes = R.drawable.ic_big_unsubscribed;
            break;
          case replyStats:
            iconRes = R.drawable.ic_big_replies;
            break;
          case bounceStats:
            iconRes = R.drawable.ic_big_bounces;
            break;
          // Stat names with no icon fall through to resource id 0, which is still passed to the
          // tint helper below.
          default:
            iconRes = 0;
            break;
        }
        return ViewUtils.getTintedDrawable(iconRes, ViewUtils.getColor(R.color.black_on_white_40));
      }
    };
    // ConstraintSet addresses children by id, so without a generated id the connections below
    // could not target the chip group.
    statsView.setId(generateViewId());
    addView(statsView, new LayoutParams(
        LayoutParams.MATCH_CONSTRAINT,
        LayoutParams.WRAP_CONTENT));

    ConstraintSet constraints = new ConstraintSet();
    // clone copies the constraints of the children already added, including the new chip group, so
    // applyTo keeps the existing layout and adds only these four connections.
    constraints.clone(this);
    constraints.connect(statsView.getId(), ConstraintSet.START, getId(), ConstraintSet.START, ViewUtils.dpToPx(16));
    constraints.connect(statsView.getId(), ConstraintSet.TOP, R.id.record_label, ConstraintSet.BOTTOM, ViewUtils.dpToPx(4));
    // The end side has no margin, so the MATCH_CONSTRAINT width spans from 16dp inside the start
    // edge to the end edge.
    constraints.connect(statsView.getId(), ConstraintSet.END, getId(), ConstraintSet.END);
    constraints.connect(statsView.getId(), ConstraintSet.BOTTOM, getId(), ConstraintSet.BOTTOM, ViewUtils.dpToPx(12));
    constraints.applyTo(this);
  }

  public void bindEvent(Event event) {
    bindLabel(ViewUtils.getString(R.string.activity), "", false, false, false);
    // A new medium chip style, with 24dp passed to its factory, is built on every bind and given
    // to the chip group with the stats.
    RecordChip.Style style = RecordChip.Style.createMediumStyle(
        ViewUtils.dpToPx(24));
    // event.getStats() must not return null here, or this line throws.
    statsView.setStats(event.getStats().getTrackedStat(), style);
  }
}
