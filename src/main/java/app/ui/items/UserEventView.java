/*
 * Builds a campaign event row in code, with an icon at the start, a title line with a link line
 * below it, and the time at the end. The constructor adds the four children with default params
 * and places them with one ConstraintSet. bindEvent fills only the three texts.
 */
package app.ui.items;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Campaign;
import com.ralronex.mobile.view.utils.ViewUtils;

import java.text.DateFormat;

public class UserEventView extends ConstraintLayout {

    public AppCompatImageView icon;
    public AppCompatTextView titleText;
    public final AppCompatTextView timeText;
    public AppCompatTextView linkText;

    public UserEventView(Context context) {
        super(context);

        icon = new AppCompatImageView(getContext());
        icon.setId(View.generateViewId());
        icon.setImageResource(R.drawable.ic_big_clicks);
        // addView without params lets ConstraintLayout generate wrap_content params; the positions
        // come from the ConstraintSet below.
        addView(icon);

        titleText = new AppCompatTextView(getContext());
        titleText.setId(View.generateViewId());
        titleText.setTextAppearance(getContext(), R.style.medium);
        titleText.setTextSize(14);
        titleText.setSingleLine();
        titleText.setTextColor(ViewUtils.getColor(android.R.color.black));
        addView(titleText);

        linkText = new AppCompatTextView(getContext());
        linkText.setId(View.generateViewId());
        linkText.setTextAppearance(getContext(), R.style.regular);
        linkText.setTextSize(12);
        linkText.setSingleLine();
        linkText.setTextColor(ViewUtils.getColor(R.color.black_on_white_40));
        addView(linkText);

        timeText = new AppCompatTextView(getContext());
        timeText.setId(View.generateViewId());
        timeText.setTextAppearance(getContext(), R.style.regular);
        timeText.setTextSize(12);
        timeText.setTextColor(ViewUtils.getColor(R.color.black_on_white_20));
        addView(timeText);

        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        // A start margin of 16 + 4 = 20dp; the icon is centred vertically by its top and bottom
        // constraints.
        set.connect(icon.getId(), ConstraintSet.START, LayoutParams.PARENT_ID, ConstraintSet.START, ViewUtils.dpToPx(16 + 4));
        set.connect(icon.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        set.connect(icon.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);

        set.connect(titleText.getId(), ConstraintSet.START, icon.getId(), ConstraintSet.END, ViewUtils.dpToPx(16 + 4));
        set.connect(titleText.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        set.connect(titleText.getId(), ConstraintSet.END, timeText.getId(), ConstraintSet.START, ViewUtils.dpToPx(12));
        // With top and bottom tied to the parent, the title itself is centred in the row, and the
        // link line hangs 4dp below it instead of the pair being centred together.
        set.connect(titleText.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        // constrainedWidth keeps a wrap_content title inside its constraints, so long text stops
        // 12dp before the time instead of running under it.
        set.constrainedWidth(titleText.getId(), true);
        // Bias 0 keeps short text next to the icon instead of centring it between the icon and the
        // time.
        set.setHorizontalBias(titleText.getId(), 0f);

        set.connect(linkText.getId(), ConstraintSet.START, icon.getId(), ConstraintSet.END, ViewUtils.dpToPx(16 + 4));
        set.connect(linkText.getId(), ConstraintSet.END, timeText.getId(), ConstraintSet.START, ViewUtils.dpToPx(12));
        // The link has no bottom constraint, so it sits directly under the title.
        set.connect(linkText.getId(), ConstraintSet.TOP, titleText.getId(), ConstraintSet.BOTTOM, ViewUtils.dpToPx(4));
        set.constrainedWidth(linkText.getId(), true);
        set.setHorizontalBias(linkText.getId(), 0f);

        // The time sits 16dp from the end, centred vertically; the title and link end 12dp before
        // its start edge.
        set.connect(timeText.getId(), ConstraintSet.END, LayoutParams.PARENT_ID, ConstraintSet.END, ViewUtils.dpToPx(16));
        set.connect(timeText.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        set.connect(timeText.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);

        set.applyTo(this);
    }

    public void bindEvent(Campaign.UserEvent item) {
        // The title is the same string resource for every event; only the time and the link vary.
        titleText.setText(R.string.clicked_ink);
        // A SHORT time format in the default locale, which shows the time of day without a date.
        timeText.setText(DateFormat.getTimeInstance(DateFormat.SHORT).format(item.getCreate()));
        linkText.setText(item.getLink());
    }
}
