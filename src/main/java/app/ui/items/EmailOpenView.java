/*
 * Draws one row for an email-open event. The row has a 24dp icon at the start, a one-line title
 * built from the user agent, and a short time at the end. The constructor creates the three
 * children, gives them generated ids and places them with one ConstraintSet. bindEvent only
 * replaces the two texts, so it can run again whenever the row is reused.
 */
package app.ui.items;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Campaign;
import com.ralronex.mobile.view.utils.ViewUtils;

import java.text.DateFormat;

public class EmailOpenView extends ConstraintLayout {
  public final AppCompatImageView icon;
  public final AppCompatTextView titleText;
  public final AppCompatTextView timeText;

  public EmailOpenView(Context context) {
    this(context, null);
  }

  public EmailOpenView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public EmailOpenView(Context context, AttributeSet attrs, int defStyleAttr) {
    this(context, attrs, defStyleAttr, 0);
  }

  /**
   * The three shorter constructors chain to this one, so the children and constraints are built
   * once per instance.
   */
  public EmailOpenView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    icon = new AppCompatImageView(getContext());
    icon.setId(generateViewId());
    icon.setImageResource(R.drawable.ic_big_views);
    addView(icon, new LayoutParams(
        ViewUtils.dpToPx(24),
        ViewUtils.dpToPx(24)));

    titleText = new AppCompatTextView(getContext());
    titleText.setId(generateViewId());
    // setTextAppearance runs before setTextSize, so the explicit 14sp replaces any size set by the
    // style.
    titleText.setTextAppearance(getContext(), R.style.medium);
    titleText.setTextSize(14);
    // A single line with an end ellipsis makes a long user agent truncate instead of wrapping into
    // a taller row.
    titleText.setSingleLine();
    titleText.setEllipsize(TextUtils.TruncateAt.END);
    addView(titleText);

    timeText = new AppCompatTextView(getContext());
    timeText.setId(generateViewId());
    timeText.setTextAppearance(getContext(), R.style.regular);
    timeText.setTextSize(12);
    timeText.setTextColor(ViewUtils.getColor(R.color.black_on_white_20));
    addView(timeText);

    ConstraintSet constraints = new ConstraintSet();
    // clone must follow all three addView calls so the set sees every child it connects.
    constraints.clone(this);

    constraints.connect(icon.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, ViewUtils.dpToPx(20));
    constraints.connect(icon.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
    constraints.connect(icon.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);

    constraints.connect(titleText.getId(), ConstraintSet.START, icon.getId(), ConstraintSet.END, ViewUtils.dpToPx(20));
    constraints.connect(titleText.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
    // The title ends 12dp before the time text, so the time keeps its natural width and the title
    // gets the space that remains.
    constraints.connect(titleText.getId(), ConstraintSet.END, timeText.getId(), ConstraintSet.START, ViewUtils.dpToPx(12));
    constraints.connect(titleText.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
    // constrainedWidth keeps the wrap-content title within its start and end anchors, and bias 0
    // holds a short title against the icon instead of centring it.
    constraints.constrainedWidth(titleText.getId(), true);
    constraints.setHorizontalBias(titleText.getId(), 0.0f);

    constraints.connect(timeText.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, ViewUtils.dpToPx(16));
    constraints.connect(timeText.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
    constraints.connect(timeText.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);

    constraints.applyTo(this);
  }

  public void bindEvent(Campaign.UserEvent userEvent) {
    titleText.setText(ViewUtils.getFormattedString(R.string.opened_by, userEvent.getUserAgent()));
    // DateFormat.format accepts a Date or a Number and throws IllegalArgumentException for
    // anything else. The short time style of the default locale shows only the time of day, for
    // example 9:05 AM in a US locale.
    timeText.setText(DateFormat.getTimeInstance(DateFormat.SHORT).format(userEvent.getCreate()));
  }
}
